/*
 * Adds a constructor that sets the message and whether the dialog can be cancelled in one call.
 */
package com.jh.common.dialog;

import android.content.Context;

/** A waiting dialog with a message. */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}

	public ProgressDialog(Context context, String message, boolean cancelable) {
		super(context);
		setMessage(message);
		setCancelable(cancelable);
	}
}
