/*
 * Posts an add-favourite request to HttpUtils.AddCollectUrl and passes the parsed
 * CollectShopResDTO to an IGetDataCallBack. The request body comes from the subclass's initReqDto,
 * which doTask calls on each run after the network check.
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
import com.jh.qgp.goods.dto.shop.CollectShopReqDTO;
import com.jh.qgp.goods.dto.shop.CollectShopResDTO;
import com.jh.qgp.utils.HttpUtils;
import com.jh.util.GsonUtil;

public abstract class AddCollectShopTask extends BaseTask {
	private static final String ERRMSG = "收藏失败";
	private CollectShopReqDTO reqDto;
	private IGetDataCallBack<CollectShopResDTO> callBack;
	private Context mContext;
	private CollectShopResDTO returnInfo;

	public AddCollectShopTask(Context context, IGetDataCallBack<CollectShopResDTO> callback) {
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
			String result = client.request(HttpUtils.AddCollectUrl(), GsonUtil.format(reqDto));
			
				// A missing request, a null reply or a reply Gson cannot map each throws
				// JHException with ERRMSG. Only an uninitialised web client is reported here by
				// calling fail directly and returning without throwing.
				if (result == null) {
					throw new JHException(ERRMSG);
				} else {
					returnInfo = GsonUtil.parseMessage(result, CollectShopResDTO.class);
					if(returnInfo == null){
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
			// A null or empty message is replaced by ERRMSG, so the callback never gets an empty
			// error string.
			String error = TextUtils.isEmpty(errorMessage) ? ERRMSG : errorMessage;
			callBack.getDataFailed(error, null);
		}
	}

	public abstract CollectShopReqDTO initReqDto();

}
