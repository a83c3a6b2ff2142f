/*
 * Hosts a launched web page and decides whether back navigates inside the web view or closes the
 * activity. onViewCreated reads launchUrl and titleName. A URL with the redirect marker is loaded
 * only after GetCodeManager returns a code, and a failure falls back to the raw URL. Each finished
 * load updates curUrl and records secondUrl once, and onBackPressed compares both with firstUrl.
 */
package com.pelmedor.cordova.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.jh.common.utils.ReplaceInitWebParameters;
import com.jh.getcode.GetCodeManager;
import com.jh.getcode.GetCodeResponseDTO;
import com.jh.templateinterface.event.OnPagerGoBackEvent;
import com.pelmedor.cordova.activity.IWebViewLoadResult;

public class CordovaFragment_NewActivity extends CordovaFragment {

	private String curUrl;
	private String secondUrl;
	private String firstUrl;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		final String url = bundle.getString("launchUrl", "");
		final String titleName = bundle.getString("titleName", "");
		if (TextUtils.isEmpty(url)) {
			// With no launchUrl argument, the inherited launchUrl field is loaded instead.
			firstUrl = launchUrl;
			loadUrl(launchUrl);
		} else {
			if (url.contains("state=STATE#JHChat_redirect")) {
				// 先获取code，再把它拼接到链接上加载
				if (loadLayout != null) {
					// The loading layout stays visible until either success or fail hides it.
					loadLayout.setVisibility(View.VISIBLE);
				}
				GetCodeManager.getCode(new ReplaceInitWebParameters.ReplaceCallBack(url) {

					@Override
					public void success(GetCodeResponseDTO obj) {
						if (loadLayout != null) {
							loadLayout.setVisibility(View.GONE);
						}
						if (obj != null) {
							// Removes the marker in all three positions so that no stray "&" is
							// left: "p?x=1&state=STATE#JHChat_redirect" becomes "p?x=1", and then
							// "&code=" and the code are appended.
							String newLink = url.replace(
									"state=STATE#JHChat_redirect&", "").replace(
									"&state=STATE#JHChat_redirect", "").replace("state=STATE#JHChat_redirect", "");
							String lastLink = newLink + "&code="
									+ obj.getCode();
							if (!TextUtils.isEmpty(lastLink)) {
								firstUrl = lastLink;
								loadUrl(lastLink);
								showWebViewTitle(titleName);
							} else {
								firstUrl = url;
								loadUrl(url);
								showWebViewTitle(titleName);
							}
						} else {
							firstUrl = url;
							loadUrl(url);
							showWebViewTitle(titleName);
						}

					}

					@Override
					public void fail(String errMsg) {
						if (loadLayout != null) {
							loadLayout.setVisibility(View.GONE);
						}
						firstUrl = url;
						loadUrl(url);
						showWebViewTitle(titleName);
					}
				});

			} else {
				firstUrl = url;
				loadUrl(url);
				showWebViewTitle(titleName);
			}
		}
	}

	@Override
	public void specialUIDeal() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {

		if (appView != null && appView.canGoBack()) {
			// Finishes instead of going back when curUrl is empty, equals firstUrl, or equals
			// secondUrl while firstUrl is the bundled login page.
			if (!TextUtils.isEmpty(curUrl)
					&& (!curUrl.equals(secondUrl) || !firstUrl
							.contains("file:///android_asset/www/OAPlus/view/login/oapluslogin.html"))
					&& !curUrl.equals(firstUrl)) {
				appView.goBack();
			}else{
				getActivity().finish();
			}
		}else{
			getActivity().finish();
		}

	}

	public void onEventMainThread(OnPagerGoBackEvent event) {
		// Clearing curUrl makes the onBackPressed call, reached through backButton's listener,
		// finish the activity.
		curUrl = null;
		backButton.performClick();
	}

	@Override
	public IWebViewLoadResult getWebViewLoadResult() {
		return new IWebViewLoadResult() {

			@Override
			public void onReceivedError(int errorCode, String description,
					String failingUrl) {
			}

			@Override
			public void onPageFinishedLoading(WebView webView, String url) {
				// Kept for onBackPressed, which compares the current page with the recorded URLs.
				curUrl = url;
				String innerTitle = webView.getTitle();
				// 标题只是URL的一部分时不显示
				if (!TextUtils.isEmpty(innerTitle)) {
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
				// Only the first page that differs from firstUrl is stored; firstUrl is always set
				// just before any loadUrl call, so it is present here.
				if (!url.trim().equals(firstUrl.trim())
						&& TextUtils.isEmpty(secondUrl)) {
					secondUrl = url;
				}
			}
		};
	}

}
