/*
 * Holds at most one ProgressDialog in a static field. showDialog first dismisses any dialog still
 * showing, and dismiss clears the field, so a second dismiss does nothing.
 */
package com.jh.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The one waiting dialog shown while a screen is being opened. */
public class ActivityDialog {
	private static ProgressDialog dialog;

	public static void showDialog(Context context) {
		dismiss();
		dialog = ProgressDialog.show(context, null, "正在加载…");
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
