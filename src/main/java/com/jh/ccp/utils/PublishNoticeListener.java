/*
 * Ignores which button fired and the context it was given: every click only dismisses the dialog.
 */
package com.jh.ccp.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm of the share-notice alert: the alert only tells the membership state, so confirming
 * closes it.
 */
public class PublishNoticeListener implements DialogInterface.OnClickListener {
	public PublishNoticeListener(Context context) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
