/*
 * Runs one POST. doTask checks connectivity, serialises initReqDto() to JSON, sends it through the
 * shared web client and parses the reply into result. The task framework then calls success, which
 * hands result to the callback, or fail, which hands over error text. The callback may be null, in
 * which case the outcome is dropped.
 */
package com.jh.framework.base;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;

/**
 * POST请求任务: 请求体为initReqDto()的JSON, 返回解析为cls (isList时为cls的列表)
 */
public abstract class BaseNetTask<Req, Res> extends BaseTask {
	private Context context;
	private IGetDataCallBack<Res> callBack;
	private String url;
	private String failMsg;
	private Class<?> cls;
	private boolean isList;
	private Res result;

	public BaseNetTask(Context context, IGetDataCallBack<Res> callBack, String url, String failMsg, Class<?> cls) {
		this(context, callBack, url, failMsg, cls, false);
	}

	public BaseNetTask(Context context, IGetDataCallBack<Res> callBack, String url, String failMsg, Class<?> cls,
			boolean isList) {
		this.context = context;
		this.callBack = callBack;
		this.url = url;
		this.failMsg = failMsg;
		this.cls = cls;
		this.isList = isList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doTask() throws JHException {
		// Without a network the task fails with a fixed message, before initReqDto is called.
		if (!NetStatus.hasNet(context)) {
			throw new JHException("无网络");
		}
		try {
			String json = ContextDTO.getWebClient().request(url, GsonUtil.format(initReqDto()));
			// The unchecked cast relies on cls, or a list of cls when isList is set, matching Res.
			result = (Res) (isList ? GsonUtil.parseList(json, cls) : GsonUtil.parseMessage(json, cls));
		} catch (ContextDTO.UnInitiateException e) {
			// An uninitialised web client is reported with the caller's failMsg.
			throw new JHException(failMsg);
		}
	}

	@Override
	public void success() {
		if (callBack != null) {
			callBack.getDataSuccess(result, null);
		}
	}

	@Override
	public void fail(String errorMessage) {
		if (callBack != null) {
			// Null or empty error text falls back to failMsg; flag is always passed as null.
			callBack.getDataFailed(TextUtils.isEmpty(errorMessage) ? failMsg : errorMessage, null);
		}
	}

	public abstract Req initReqDto();
}
