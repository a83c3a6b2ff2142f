/*
 * Reads and writes per-user chat settings in the private "ccp_store" preferences file. Every key
 * is a fixed prefix followed by the user id, e.g. "logo_url" and user "u1" give the key
 * "logo_urlu1". Writers use commit, so each write has finished on the calling thread before the
 * call returns. Every call fetches the preferences again from the context it is passed.
 */
package com.jh.ccp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.login.ILoginService;

/**
 * The chat component's settings per user: company logo, user status, share-membership auth,
 * device lock and the class of the chat home screen.
 */
public class StoreUtils {
	private static final StoreUtils instance = new StoreUtils();

	public static StoreUtils getInstance() {
		return instance;
	}

	private SharedPreferences sp(Context context) {
		return context.getSharedPreferences("ccp_store", Context.MODE_PRIVATE);
	}

	public String getLogoName(Context context, String userId) {
		return sp(context).getString("logo_name" + userId, "");
	}

	public void setLogoName(Context context, String userId, String name) {
		sp(context).edit().putString("logo_name" + userId, name).commit();
	}

	public String getLogoUrl(Context context, String userId) {
		return sp(context).getString("logo_url" + userId, "");
	}

	public void setLogoUrl(Context context, String userId, String url) {
		sp(context).edit().putString("logo_url" + userId, url).commit();
	}

	public int getUserStatusCode(Context context, String userId) {
		// Gives 1 when no status has been stored for the user.
		return sp(context).getInt("user_status" + userId, 1);
	}

	/**
	 * Only a logged-in user has a share-membership auth state.
	 */
	public boolean isUserAuth(Context context) {
		return ILoginService.getIntance().isUserLogin();
	}

	public int getUserAuthCode(Context context, String userId) {
		// Gives 0 when no auth code has been stored for the user.
		return sp(context).getInt("user_auth" + userId, 0);
	}

	public void setUserAuthCode(Context context, String userId, int code) {
		sp(context).edit().putInt("user_auth" + userId, code).commit();
	}

	public void setMsgHomePaper(Context context, Class<?> clazz) {
		// One key shared by all users; the class is kept as its fully qualified name.
		sp(context).edit().putString("msg_home_paper", clazz.getName()).commit();
	}

	/**
	 * The device lock code of the user, "" when none is set.
	 */
	public String getDeviceLock(Context context, String userId) {
		return sp(context).getString("device_lock" + userId, "");
	}

	public void setLockState(Context context, String userId, boolean locked) {
		sp(context).edit().putBoolean("lock_state" + userId, locked).commit();
	}
}
