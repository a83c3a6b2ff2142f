/*
 * A static access point for the shared web client, for the login service's current user and
 * session, and for the encoded context string built from them. getWebClient throws a checked
 * exception until setWebClient has been called.
 */
package com.jh.common.bean;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

/**
 * The caller's context: the web client, set up when the application starts, and the current
 * user and session, as the login service keeps them.
 */
public class ContextDTO {
	private static JHHttpClient webClient;

	/** The web client is asked for before the application has set it up. */
	public static class UnInitiateException extends Exception {
		public UnInitiateException(String message) {
			super(message);
		}
	}

	public static void setWebClient(JHHttpClient client) {
		webClient = client;
	}

	public static JHHttpClient getWebClient() throws UnInitiateException {
		if (webClient == null) {
			throw new UnInitiateException("web client is not set up");
		}
		return webClient;
	}

	public static String getCurrentUserId() {
		return ILoginService.getIntance().getLoginUserId();
	}

	public static String getUserId() {
		return getCurrentUserId();
	}

	public static String getUserName() {
		return ILoginService.getIntance().getAccount();
	}

	public static String getCurrentSessionId() {
		return ILoginService.getIntance().getSessionId();
	}

	/** The app id, user id and session id as URL-encoded JSON, for the ApplicationContext header. */
	public static String getEncodedString() {
		// LinkedHashMap keeps the keys in the order AppId, LoginUserID, SessionID when written as
		// JSON.
		Map<String, String> context = new LinkedHashMap<String, String>();
		context.put("AppId", AppSystem.getInstance().getAppId());
		context.put("LoginUserID", getCurrentUserId());
		context.put("SessionID", getCurrentSessionId());
		try {
			// The JSON is percent-encoded, e.g. braces and quotes become %7B, %7D and %22, so it
			// fits in a header value. UTF-8 is always supported, so the catch is not reached.
			return URLEncoder.encode(GsonUtil.format(context), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
