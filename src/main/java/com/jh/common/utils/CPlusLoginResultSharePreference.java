/*
 * Read-only access to the "CPlusLoginResult" preferences file; each getter answers "" when its key
 * is absent.
 */
package com.jh.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's details from the C+ (enterprise) login result, as the login stored them.
 */
public class CPlusLoginResultSharePreference {
	private SharedPreferences sp;

	private CPlusLoginResultSharePreference(Context context) {
		sp = context.getSharedPreferences("CPlusLoginResult", Context.MODE_PRIVATE);
	}

	public static CPlusLoginResultSharePreference getInstance(Context context) {
		// Builds a new wrapper on every call and keeps only the application context's preferences,
		// so holding the result does not hold an Activity.
		return new CPlusLoginResultSharePreference(context.getApplicationContext());
	}

	public String getDEPT_NAME() {
		return sp.getString("DEPT_NAME", "");
	}

	public String getUserName() {
		return sp.getString("userName", "");
	}

	public String getUserId() {
		return sp.getString("userId", "");
	}

	public String getAppSign() {
		return sp.getString("appSign", "");
	}
}
