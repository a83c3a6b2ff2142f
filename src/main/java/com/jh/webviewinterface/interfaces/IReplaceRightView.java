/*
 * Operation class that may supply its own view for the right side of the title bar, per page.
 */
package com.jh.webviewinterface.interfaces;

import android.content.Context;
import android.view.View;

import com.jh.webviewinterface.dto.JHWebViewCallBackDto;

public interface IReplaceRightView extends IJHWebViewInterface {
	/** 不替换时返回null */
	public View replaceRightView(Context context, JHWebViewCallBackDto dto);
}
