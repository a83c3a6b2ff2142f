/*
 * Eager singleton over the turnview preferences file of the application context.
 */
package com.jh.turnview.util;

import android.content.Context;

import com.jh.common.app.application.AppSystem;

/** Carousel settings kept in preferences. */
public class SharedPrefreshUtil {
	private static final SharedPrefreshUtil instance = new SharedPrefreshUtil();

	public static SharedPrefreshUtil getInstance() {
		return instance;
	}

	/** Forgets which ads the carousel has shown. */
	public void resetTurnAD() {
		// commit writes synchronously and returns whether it succeeded; removing a key that is
		// absent changes nothing.
		AppSystem.getInstance().getContext().getSharedPreferences("turnview", Context.MODE_PRIVATE).edit()
				.remove("turnAD").commit();
	}
}
