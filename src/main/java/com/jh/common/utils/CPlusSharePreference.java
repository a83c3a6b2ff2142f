/*
 * Reads the stored login account from the "cplus_login" preferences file.
 */
package com.jh.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The C+ login's settings. */
public class CPlusSharePreference {
	private SharedPreferences preferences;

	private CPlusSharePreference(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("cplus_login", Context.MODE_PRIVATE);
	}

	public static CPlusSharePreference getInstance(Context context) {
		// A new instance on every call; it keeps the application context's preferences, not the
		// context that was passed in.
		return new CPlusSharePreference(context);
	}

	public String getLoginAccount() {
		// null, not "", when no account is stored.
		return preferences.getString("loginAccount", null);
	}
}
