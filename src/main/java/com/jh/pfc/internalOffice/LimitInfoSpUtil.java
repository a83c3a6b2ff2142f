/*
 * Key-value store in the "LimitInfo" preferences file of the application context. A new wrapper is
 * built on each getInstance call.
 */
package com.jh.pfc.internalOffice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The internal office values kept for the platform: the company logo per app id, the app creator
 * and whether the user has set a gold password.
 */
public class LimitInfoSpUtil {
	private SharedPreferences sp;

	private LimitInfoSpUtil(Context context) {
		sp = context.getSharedPreferences("LimitInfo", Context.MODE_PRIVATE);
	}

	public static LimitInfoSpUtil getInstance(Context context) {
		return new LimitInfoSpUtil(context.getApplicationContext());
	}

	public void setLogoName(Context context, String appId, String name) {
		// Per-app keys are the prefix followed by the app id; for example, app id 42 gives the key
		// logoName42. The context parameter is unused.
		sp.edit().putString("logoName" + appId, name).commit();
	}

	public void setLogoUrl(Context context, String appId, String url) {
		sp.edit().putString("logoUrl" + appId, url).commit();
	}

	public String getLogoName(Context context, String appId) {
		// Returns null when nothing was saved for that app.
		return sp.getString("logoName" + appId, null);
	}

	public String getLogoUrl(Context context, String appId) {
		return sp.getString("logoUrl" + appId, null);
	}

	public String getAppCreatorId() {
		// This class has no setter for this key; it reads null when unset.
		return sp.getString("appCreatorId", null);
	}

	public void setUserGoldPasswordSetStatus() {
		// Only ever stores true; this class never clears it.
		sp.edit().putBoolean("userGoldPasswordSetStatus", true).commit();
	}
}
