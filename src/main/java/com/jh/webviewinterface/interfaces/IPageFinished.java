/*
 * Operation class given the url and tag of a page that has finished loading.
 */
package com.jh.webviewinterface.interfaces;

import com.jh.webviewinterface.dto.JHWebViewCallBackDto;

public interface IPageFinished extends IJHWebViewInterface {
	public void onPageFinished(JHWebViewCallBackDto dto);
}
