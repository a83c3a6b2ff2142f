/*
 * Runs as a BaseTask. doTask posts the request as JSON to the GetCompanyInfo endpoint under the
 * CBCAddress service and parses the reply into a CompanyRes. success then passes that result to
 * the callback, and fail passes the error message.
 */
package com.jh.pfc.internalOffice;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.callback.ITaskCallBack;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

/**
 * Gets the company record (name and logo) of an app from the user centre.
 */
public class CompanyTask extends BaseTask {
	private ReqCompanyDTO req;
	private ITaskCallBack callBack;
	private CompanyRes res;

	public CompanyTask(ReqCompanyDTO req, ITaskCallBack callBack) {
		this.req = req;
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		try {
			res = GsonUtil.parseMessage(ContextDTO.getWebClient().request(
					AddressConfig.getInstance().getAddress("CBCAddress") + "GetCompanyInfo", GsonUtil.format(req)),
					CompanyRes.class);
		} catch (ContextDTO.UnInitiateException e) {
			// An uninitialised web client is rethrown as the JHException that doTask declares.
			throw new JHException(e.getMessage());
		}
	}

	@Override
	public void success() {
		callBack.success(res);
	}

	@Override
	public void fail(String errorMessage) {
		callBack.fail(errorMessage);
	}
}
