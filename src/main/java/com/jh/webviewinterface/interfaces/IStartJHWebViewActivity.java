/*
 * Opens the web view screen for the given page data, taking an isOpenNew flag.
 */
package com.jh.webviewinterface.interfaces;

import android.content.Context;

import com.jh.webviewinterface.dto.JHWebViewData;

public interface IStartJHWebViewActivity {
	public void startJHWebViewActivity(Context context, JHWebViewData webViewData, boolean isOpenNew);
}
