/*
 * Holds a page's url and tag for callbacks; the WebView argument is taken but not kept.
 */
package com.jh.webviewinterface.dto;

import android.webkit.WebView;

/** 回调给注册操作类的网页信息 */
public class JHWebViewCallBackDto {
	private String url;
	private String tag;

	public JHWebViewCallBackDto(WebView webView, String url, String tag) {
		this.url = url;
		this.tag = tag;
	}

	public String getUrl() {
		return url;
	}

	public String getTag() {
		return tag;
	}
}
