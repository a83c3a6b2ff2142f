/*
 * Returns an Intent for showing the given page data, taking an isOpenNew flag.
 */
package com.jh.webviewinterface.interfaces;

import android.content.Context;
import android.content.Intent;

import com.jh.webviewinterface.dto.JHWebViewData;

public interface IGetJHWebActIntent {
	public Intent getJHWebActIntent(Context context, JHWebViewData webViewData, boolean isOpenNew);
}
