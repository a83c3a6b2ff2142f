/*
 * A confirmation dialog with a title, message text, and 确定 / 取消 buttons.
 */
package com.jh.publiccontact.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialog: title, text, 确定 / 取消.
 */
public class AlertView extends AlertDialog {

	public AlertView(Context context) {
		super(context);
		// With a null listener, the 取消 button only dismisses the dialog.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	public void setContent(String content) {
		setMessage(content);
	}

	/**
	 * The 确定 button is added only by this call, so a dialog that never calls it shows only 取消.
	 */
	public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, "确定", listener);
	}
}
