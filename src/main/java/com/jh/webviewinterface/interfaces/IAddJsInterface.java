/*
 * Operation class that attaches its JavaScript objects to the WebView it is given.
 */
package com.jh.webviewinterface.interfaces;

import android.webkit.WebView;

public interface IAddJsInterface extends IJHWebViewInterface {
	public void addJavascriptInterface(WebView webView);
}
