/*
 * Reads and writes two values in the "loginSetting" preferences file, opening it through the
 * application context on each call.
 */
package com.jh.common.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/**
 * Login-side settings: the version of the home layout in use (empty before the first) and the
 * server's review switch approvalFlag ("1" once the app is approved).
 */
public class SharedPreferencesUtil {
	private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

	public static SharedPreferencesUtil getInstance() {
		return instance;
	}

	private SharedPreferences preferences() {
		return AppSystem.getInstance().getContext().getSharedPreferences("loginSetting", Context.MODE_PRIVATE);
	}

	public String getLayoutVersion() {
		return preferences().getString("layoutVersion", "");
	}

	public void saveLayoutVersion(String layoutVersion) {
		// commit writes synchronously, so a read right after it sees the new version.
		preferences().edit().putString("layoutVersion", layoutVersion).commit();
	}

	public String getApprovalFlag() {
		// Nothing here writes approvalFlag; when it is absent it reads as "1".
		return preferences().getString("approvalFlag", "1");
	}
}
