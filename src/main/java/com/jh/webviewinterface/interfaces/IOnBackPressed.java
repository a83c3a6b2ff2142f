/*
 * Operation class asked through needDeal whether a page is its own to handle, then through
 * onBackPressed.
 */
package com.jh.webviewinterface.interfaces;

import com.jh.webviewinterface.dto.JHWebViewCallBackDto;

public interface IOnBackPressed extends IJHWebViewInterface {
	public boolean needDeal(JHWebViewCallBackDto dto);

	public boolean onBackPressed();
}
