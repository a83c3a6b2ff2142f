/*
 * Supplies a web view fragment for page data, typed only as Object.
 */
package com.jh.webviewinterface.interfaces;

import com.jh.webviewinterface.dto.JHWebViewData;

public interface IGetJHWebViewFragment {
	public Object getJHWebViewFragment(JHWebViewData webViewData);
}
