/*
 * Supplies a web view for a context, typed only as Object.
 */
package com.jh.webviewinterface.interfaces;

import android.content.Context;

public interface IGetJHWebView {
	public Object getJHWebView(Context context);
}
