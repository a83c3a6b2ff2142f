/*
 * Receives a page's load error details or its finished url, both forwarded by CordovaFragment.
 */
package com.pelmedor.cordova.activity;

import android.webkit.WebView;

public interface IWebViewLoadResult {

	public void onReceivedError(int errorCode, String description, String failingUrl);

	public void onPageFinishedLoading(WebView webView, String url);
}
