/*
 * Callback through which the helper shows or hides the more button.
 */
package com.jh.jhwebview.morebutton;

public interface MoreButtonCallback {
	/** 控制更多按钮是否显示 */
	public void controlMoreButton(boolean isShow);
}
