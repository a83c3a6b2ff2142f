/*
 * Shows one web page full-screen in a WebView with JavaScript on.
 */
package com.jh.pfc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A plain web screen: extra "news_url" is the page, "button_name" the title.
 */
public class CommWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link navigation inside this view instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		setTitle(getIntent().getStringExtra("button_name"));
		// news_url is read as a Serializable and cast, so the caller must put a String.
		webView.loadUrl((String) getIntent().getSerializableExtra("news_url"));
	}
}
