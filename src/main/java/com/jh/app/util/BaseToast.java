/*
 * Builds a short Android toast without showing it, so the caller still has to call show().
 */
package com.jh.app.util;

import android.content.Context;
import android.widget.Toast;

public class BaseToast {

	/** A short toast with the text, for the caller to show(). */
	public static Toast getInstance(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}
}
