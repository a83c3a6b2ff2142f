/*
 * Queues one background task that posts the app id and the current user id to the GetAuthCode
 * endpoint and parses the reply. The parsed GetCodeResponseDTO goes to callBack.success; any
 * failure message goes to callBack.fail. callBack must not be null, since neither path checks it.
 */
package com.jh.getcode;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.utils.ReplaceInitWebParameters;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the user centre for the current user's authorisation code for this app (an empty code:
 * the user may not see the app's internal pages).
 */
public class GetCodeManager {

	public static void getCode(final ReplaceInitWebParameters.ReplaceCallBack callBack) {
		ConcurrenceExcutor.getInstance().appendTask(new BaseTask() {
			private GetCodeResponseDTO res;

			@Override
			public void doTask() throws JHException {
				Map<String, String> req = new HashMap<String, String>();
				req.put("AppId", AppSystem.getInstance().getAppId());
				req.put("UserId", ContextDTO.getCurrentUserId());
				try {
					// The endpoint URL is the configured CBCAddress with "GetAuthCode" appended;
					// the body is the two-key map as JSON.
					res = GsonUtil.parseMessage(ContextDTO.getWebClient().request(
							AddressConfig.getInstance().getAddress("CBCAddress") + "GetAuthCode", GsonUtil.format(req)),
							GetCodeResponseDTO.class);
				} catch (ContextDTO.UnInitiateException e) {
					// An uninitialised web client fails the task with that exception's message.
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
		});
	}
}
