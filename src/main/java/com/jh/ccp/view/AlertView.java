/*
 * Builds an alert dialog whose buttons depend on the calls made. The constructor may add a cancel
 * button with no listener, which only closes the dialog, and setOnConfirmListener adds the OK
 * button. Both should be set before show.
 */
package com.jh.ccp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelmedor.commonlib.R;

/**
 * A prompt with a confirm button, and a cancel button when asked for.
 */
public class AlertView extends AlertDialog {

	public AlertView(Context context, boolean hasCancel) {
		super(context);
		if (hasCancel) {
			setButton(BUTTON_NEGATIVE, context.getString(R.string.str_cancel), (DialogInterface.OnClickListener) null);
		}
	}

	public void setContent(String content) {
		setMessage(content);
	}

	public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, getContext().getString(R.string.str_ok), listener);
	}
}
