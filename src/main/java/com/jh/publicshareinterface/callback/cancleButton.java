/*
 * A callback run when the share dialog's cancel button is pressed.
 */
package com.jh.publicshareinterface.callback;

/** 分享框的取消按钮 */
public interface cancleButton {
	public void click();
}
