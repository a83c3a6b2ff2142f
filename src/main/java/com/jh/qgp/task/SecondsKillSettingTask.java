/*
 * Network task that fetches the seckill reminder setting. The base class receives the service URL,
 * the failure message and the response class to parse into. The class is abstract, so callers
 * subclass it.
 */
package com.jh.qgp.task;

import android.content.Context;

import com.jh.framework.base.BaseNetTask;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.qgp.dto.SecondsKillSettingReqDTO;
import com.jh.qgp.dto.SecondsKillSettingResDTO;
import com.jh.qgp.utils.HttpUtils;

/**
 * 获取秒杀提前提醒时长
 */
public abstract class SecondsKillSettingTask extends BaseNetTask<SecondsKillSettingReqDTO, SecondsKillSettingResDTO> {

	public SecondsKillSettingTask(Context context, IGetDataCallBack<SecondsKillSettingResDTO> callBack) {
		super(context, callBack, HttpUtils.getSecondsKillSettingUrl(), "获取秒杀提醒设置失败", SecondsKillSettingResDTO.class);
	}
}
