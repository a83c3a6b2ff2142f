/*
 * Operation class that decides, from a url and tag, whether to take over loading that url.
 */
package com.jh.webviewinterface.interfaces;

import com.jh.webviewinterface.dto.JHWebViewCallBackDto;

public interface IShouldOverrideUrlLoading extends IJHWebViewInterface {
	/** 返回true表示已处理，不再加载 */
	public boolean shouldOverrideUrlLoading(JHWebViewCallBackDto dto);
}
