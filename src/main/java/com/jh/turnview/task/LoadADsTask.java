/*
 * A BaseTask whose doTask always throws JHException, so fail runs and hands null to the stored
 * callback. It defines no success, and count and type are not kept.
 */
package com.jh.turnview.task;

import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.jh.turnviewinterface.task.ICallBack;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

import java.util.List;

/**
 * The old carousel ad query. Ads come from the advertisement component, which this app does not
 * carry, so it always ends in fail; the caller then only refreshes its list.
 */
@Deprecated
public class LoadADsTask extends BaseTask {
	private ICallBack<List<AdvertiseResponseDTO>> callBack;

	public LoadADsTask(int count, int type, ICallBack<List<AdvertiseResponseDTO>> callBack) {
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		throw new JHException("no advertisement component");
	}

	@Override
	public void fail(String errorMessage) {
		callBack.fail(null);
	}
}
