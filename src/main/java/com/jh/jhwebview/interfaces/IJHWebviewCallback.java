/*
 * Optional per-JHWebView hooks; JHWebViewManager's WebViewClient forwards page start, page finish,
 * resource loads and URL overrides to them.
 */
package com.jh.jhwebview.interfaces;

import android.graphics.Bitmap;
import android.webkit.WebView;

/** 网页加载过程回调 */
public interface IJHWebviewCallback {
	public void onPageStarted(WebView view, String url, Bitmap favicon);

	public void onPageFinished(WebView view, String url);

	/** 返回true时由JHWebView带请求头加载该地址 */
	public boolean shouldOverrideUrlLoading(WebView view, String url);

	public void onLoadResource(WebView view, String url);
}
