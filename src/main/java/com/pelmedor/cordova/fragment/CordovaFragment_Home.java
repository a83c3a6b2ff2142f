/*
 * Shows a menu item's local page as a home tab, with the back and close buttons hidden. The item
 * arrives as JSON under "itemString" in the arguments, and its URL is kept as firstUrl. After each
 * page load the callback sets the title. It shows the back button only when the web view has
 * history, except on the first page reached after the home URL, which is recorded once as
 * secondUrl.
 */
package com.pelmedor.cordova.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.util.GsonUtil;
import com.pelmedor.cordova.activity.IWebViewLoadResult;

public class CordovaFragment_Home extends CordovaFragment {

	private String firstUrl;
	private String secondUrl;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		String itemString = bundle.getString("itemString", "");
		JHMenuItem item = null;
		if (bundle != null) {
			item = GsonUtil.parseMessage(itemString, JHMenuItem.class);
		}
		firstUrl = item.getLocalUrl();
		loadUrl(item.getLocalUrl());
		showWebViewTitle(item.getName());
	}

	@Override
	public void specialUIDeal() {
		closeTextView.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
	}

	@Override
	public IWebViewLoadResult getWebViewLoadResult() {
		return new IWebViewLoadResult() {

			@Override
			public void onReceivedError(int errorCode, String description,
					String failingUrl) {
				backButton.setVisibility(appView.canGoBack() ? View.VISIBLE
						: View.GONE);
			}

			@Override
			public void onPageFinishedLoading(WebView webView, String url) {
				String innerTitle = webView.getTitle();
				// 标题只是URL的一部分时不显示
				if (!TextUtils.isEmpty(innerTitle)) {
					// A title such as "index.html?a=1" is cut to "index.html" and hidden if the
					// loaded URL contains it; otherwise the whole title is matched against the
					// URL.
					if (innerTitle.indexOf("?") > 0) {
						String nTitle = innerTitle.substring(0,
								innerTitle.indexOf("?"));
						if (url.contains(nTitle)) {
							innerTitle = "";
						}
					} else {
						if (url.contains(innerTitle)) {
							innerTitle = "";
						}
					}
				}
				if (titleTextView != null && !TextUtils.isEmpty(innerTitle))
					titleTextView.setText(innerTitle);
				backButton.setVisibility(appView.canGoBack() ? View.VISIBLE
						: View.GONE);
				// 记录首页之后的第一个页面，在该页面上隐藏返回按钮
				if(!url.trim().equals(firstUrl.trim()) && TextUtils.isEmpty(secondUrl)){
					secondUrl = url;
					backButton.setVisibility(View.GONE);
				}else{
					if(!TextUtils.isEmpty(secondUrl) && secondUrl.trim().equals(url.trim())){
						backButton.setVisibility(View.GONE);
					}
					
				}
			}
		};
	}

}
