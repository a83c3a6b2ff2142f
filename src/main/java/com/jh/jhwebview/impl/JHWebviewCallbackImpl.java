/*
 * Do-nothing IJHWebviewCallback for hosts that need no load callbacks.
 */
package com.jh.jhwebview.impl;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.jh.jhwebview.interfaces.IJHWebviewCallback;

public class JHWebviewCallbackImpl implements IJHWebviewCallback {
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// False makes JHWebViewManager's client return false too, so the WebView loads the URL
		// itself and owner.loadUrl is not called.
		return false;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}
}
