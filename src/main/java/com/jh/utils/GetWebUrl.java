/*
 * Adds the current user, session and app ids to a link, leaving out any group the link's query
 * already names.
 */
package com.jh.utils;

import android.content.Context;
import android.net.Uri;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.download.UriEncoder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** 带state参数的链接（嵌入的商城等）补上当前用户与应用的参数 */
public class GetWebUrl {
	public static String getUrl(Context context, String state, String url) {
		Set<String> names = UriEncoder.getQueryParameterNames(Uri.parse(url));
		Map<String, String> params = new HashMap<String, String>();
		// sessionId goes with userId, so a link that already has userId gets neither; for example,
		// a link ending in ?userId=7 receives only appId.
		if (!names.contains("userId")) {
			params.put("userId", ContextDTO.getCurrentUserId());
			params.put("sessionId", ContextDTO.getCurrentSessionId());
		}
		if (!names.contains("appId"))
			params.put("appId", AppSystem.getInstance().getAppId());
		return UriEncoder.appendParams(params, url);
	}
}
