/*
 * Asks HttpUtils.ISCollectUrl whether a shop is already a favourite and passes the parsed
 * CollectShopResDTO to an IGetDataCallBack. The subclass builds the body in initReqDto, which
 * doTask calls only after confirming a network connection.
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
import com.jh.qgp.goods.dto.shop.ISCollectShopReqDTO;
import com.jh.qgp.utils.HttpUtils;
import com.jh.util.GsonUtil;

public abstract class CheckCollectShopTask extends BaseTask {
	private static final String ERRMSG = "检查收藏失败";
	private ISCollectShopReqDTO reqDto;
	private IGetDataCallBack<CollectShopResDTO> callBack;
	private Context mContext;
	private  CollectShopResDTO returnInfo;

	public CheckCollectShopTask(Context context, IGetDataCallBack<CollectShopResDTO> callback) {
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
			String result = client.request(HttpUtils.ISCollectUrl(), GsonUtil.format(reqDto));
			
				// A null request, a null reply or an unmappable reply each becomes a JHException
				// carrying ERRMSG. An uninitialised web client instead goes straight to fail, and
				// doTask returns normally.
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
			// Null or empty messages fall back to ERRMSG, so the callback always receives some
			// text.
			String error = TextUtils.isEmpty(errorMessage) ? ERRMSG : errorMessage;
			callBack.getDataFailed(error, null);
		}
	}

	public abstract ISCollectShopReqDTO initReqDto();

}
