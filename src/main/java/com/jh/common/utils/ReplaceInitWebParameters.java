/*
 * Fills the {userId}, {sessionId} and {appId} templates of a web link at once and returns the
 * result in a ReplaceTempObj. When the link carries the authorization mark, canLoadUrl is set to
 * false and GetCodeManager is asked for a code. Its callback strips the mark and hands
 * IReplaceUrlResult the link with code=..., or calls fail.
 */
package com.jh.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.getcode.GetCodeManager;
import com.jh.getcode.GetCodeResponseDTO;
import com.jh.publicInterfaces.IReplaceUrlResult;

/**
 * 替换网页链接中的模板参数{userId}{sessionId}{appId}；带授权标记state=STATE#JHChat_redirect的链接先异步取授权码，
 * 以code=授权码替换标记后回调
 */
public class ReplaceInitWebParameters {
	public static final String CODE_MARK = "state=STATE#JHChat_redirect";

	public static class ReplaceTempObj {
		/**
		 * True unless an authorization code must be fetched first; a null url keeps it true, with
		 * url null.
		 */
		private boolean canLoadUrl = true;
		private boolean getCode;
		private String url;

		public boolean isCanLoadUrl() {
			return canLoadUrl;
		}

		public boolean isGetCode() {
			return getCode;
		}

		public String getUrl() {
			return url;
		}
	}

	/** 取授权码的回调，url为要加上授权码的链接（可为空） */
	public static class ReplaceCallBack {
		protected String url;

		public ReplaceCallBack(String url) {
			this.url = url;
		}

		public void success(GetCodeResponseDTO obj) {
		}

		public void fail(String msg) {
		}
	}

	public static ReplaceTempObj replaceParamters(Context context, String url, final IReplaceUrlResult result) {
		ReplaceTempObj obj = new ReplaceTempObj();
		if (url == null)
			return obj;
		// Each value must be non-null, since String.replace throws NullPointerException on a null
		// replacement.
		obj.url = url.replace("{userId}", ContextDTO.getCurrentUserId()).replace("{sessionId}", ContextDTO.getCurrentSessionId())
				.replace("{appId}", AppSystem.getInstance().getAppId());
		if (obj.url.contains(CODE_MARK)) {
			obj.canLoadUrl = false;
			obj.getCode = true;
			GetCodeManager.getCode(new ReplaceCallBack(obj.url) {
				@Override
				public void success(GetCodeResponseDTO dto) {
					if (dto == null || TextUtils.isEmpty(dto.getCode())) {
						result.fail();
						return;
					}
					// Removes the mark together with its joining '&' where there is one: "p?a=1&"
					// + CODE_MARK becomes "p?a=1", and "p?" + CODE_MARK becomes "p?".
					String u = url.replace(CODE_MARK + "&", "").replace("&" + CODE_MARK, "").replace(CODE_MARK, "");
					// Picks the separator: "p?" takes none, "p?a=1" takes '&' and "p" takes '?',
					// giving for example "p?a=1&code=X".
					result.success(u + (u.endsWith("?") || u.endsWith("&") ? "" : u.contains("?") ? "&" : "?") + "code=" + dto.getCode());
				}

				@Override
				public void fail(String msg) {
					result.fail();
				}
			});
		}
		return obj;
	}
}
