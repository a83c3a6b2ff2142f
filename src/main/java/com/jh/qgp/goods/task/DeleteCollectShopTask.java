/*
 * Sends a remove-favourite request to HttpUtils.DeleteCollectUrl and reports the parsed
 * CollectShopResDTO to an IGetDataCallBack. initReqDto, supplied by the subclass, is called on
 * each run once the network check passes.
 */
package com.jh.qgp.goods.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.qgp.goods.dto.shop.CollectShopResDTO;
import com.jh.qgp.goods.dto.shop.DeleteCollectReqDTO;
import com.jh.qgp.utils.HttpUtils;
import com.jh.util.GsonUtil;

public abstract class DeleteCollectShopTask extends BaseTask {
	private static final String ERRMSG = "取消收藏失败";
	private DeleteCollectReqDTO reqDto;
	private IGetDataCallBack<CollectShopResDTO> callBack;
	private Context mContext;
	private  CollectShopResDTO returnInfo;

	public DeleteCollectShopTask(Context context, IGetDataCallBack<CollectShopResDTO> callback) {
		mContext = context;
		this.callBack = callback;
	}

	@Override
	public void doTask() throws JHException {
		if(!NetStatus.hasNet(mContext)){
			throw new JHException("无网络");
		}
		
		reqDto = initReqDto();
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			if (reqDto == null) {
				throw new JHException(ERRMSG);
			}
			String result = client.request(HttpUtils.DeleteCollectUrl(), GsonUtil.format(reqDto));
			
			
				// No request body, no reply, or a reply Gson maps to null each raises JHException
				// with ERRMSG. ContextDTO.UnInitiateException is the one case handled locally,
				// through fail and an early return.
				if (result == null) {
					throw new JHException(ERRMSG);
				} else {
					
					returnInfo = GsonUtil.parseMessage(result, CollectShopResDTO.class);
					if (returnInfo == null ) {
						throw new JHException(ERRMSG);
					}
				}
			} catch (ContextDTO.UnInitiateException e1) {
				fail(ERRMSG);
				return;
			}  
	}
	@Override
	public void success() {
		super.success();
		if (callBack != null) {
			callBack.getDataSuccess(returnInfo, null);
		}
	}

	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if (callBack != null) {
			// An empty or null message is swapped for ERRMSG before the callback sees it.
			String error = TextUtils.isEmpty(errorMessage) ? ERRMSG : errorMessage;
			callBack.getDataFailed(error, null);
		}
	}

	public abstract DeleteCollectReqDTO initReqDto();

}
