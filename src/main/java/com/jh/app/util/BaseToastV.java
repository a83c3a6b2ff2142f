/*
 * Wraps an application context and posts each toast to the main looper, so worker threads can ask
 * for toasts.
 */
package com.jh.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts that may be asked for from any thread; they are shown on the main thread. */
public class BaseToastV {
	private final Context context;

	private BaseToastV(Context context) {
		// Keeps the application context, so a queued toast does not hold the calling activity.
		this.context = context.getApplicationContext();
	}

	public static BaseToastV getInstance(Context context) {
		return new BaseToastV(context);
	}

	public void showToastShort(final String text) {
		// Uses a new main-looper Handler for each call; the text shows once the main thread runs
		// the posted runnable.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
