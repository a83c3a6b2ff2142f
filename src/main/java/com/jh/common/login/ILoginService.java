/*
 * Keeps the login state in the "jh_login" preferences file and reads it fresh on every call. Every
 * change is committed synchronously before the broadcast, so receivers that read getLoginUserId
 * see the new state. logout then runs the registered DoAfterLogout listeners.
 */
package com.jh.common.login;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.jh.common.app.application.AppSystem;
import com.jh.util.GUID;

/**
 * The login state, kept in the app's preferences. Before any login the user is an anonymous user
 * with an id of its own; a login or logout starts a new session and is announced in-process with
 * the broadcast LOGIN_ACTION (extras "isLogin", "userId").
 */
public class ILoginService {
	public static final String LOGIN_ACTION = "com.jh.login.broadcast";
	private static final String PREFS = "jh_login";
	private static final ILoginService instance = new ILoginService();
	/**
	 * Copy-on-write list, so a listener may unregister itself while logout iterates.
	 */
	private final List<DoAfterLogout> logoutListeners = new CopyOnWriteArrayList<DoAfterLogout>();

	public static ILoginService getIntance() {
		return instance;
	}

	private SharedPreferences prefs() {
		SharedPreferences prefs = AppSystem.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Runs on every access: the first access on a fresh install creates the anonymous id and a
		// first session id, and later accesses find anonymousId and change nothing.
		if (!prefs.contains("anonymousId")) {
			prefs.edit().putString("anonymousId", GUID.getGUID()).putString("sessionId", GUID.getGUID()).commit();
		}
		return prefs;
	}

	public boolean isUserLogin() {
		return prefs().getBoolean("isLogin", false);
	}

	/** The logged-in user's id, or the anonymous user's id. */
	public String getLoginUserId() {
		SharedPreferences prefs = prefs();
		// After logout this falls back to the anonymous id, which stays the same across logins and
		// logouts.
		return prefs.getBoolean("isLogin", false) ? prefs.getString("userId", null) : prefs.getString("anonymousId", null);
	}

	public String getLastUserId() {
		// Returns exactly what getLoginUserId returns.
		return getLoginUserId();
	}

	/** The logged-in user's account, "" for the anonymous user. */
	public String getAccount() {
		return prefs().getString("account", "");
	}

	public String getSessionId() {
		return prefs().getString("sessionId", null);
	}

	public void login(Context context, String userId) {
		// The account is set to the same text as the user id, and every login gets a new session
		// id.
		prefs().edit().putBoolean("isLogin", true).putString("userId", userId).putString("account", userId)
				.putString("sessionId", GUID.getGUID()).commit();
		broadcast(context, true);
	}

	public void logout(Context context) {
		// Removing userId and account makes getAccount answer "" again.
		prefs().edit().putBoolean("isLogin", false).remove("userId").remove("account")
				.putString("sessionId", GUID.getGUID()).commit();
		// The broadcast is sent before the listeners run; the commit has already happened, so its
		// userId extra is the anonymous id.
		broadcast(context, false);
		for (DoAfterLogout listener : logoutListeners) {
			listener.doAfterLogout();
		}
	}

	private void broadcast(Context context, boolean isLogin) {
		Intent intent = new Intent(LOGIN_ACTION);
		intent.putExtra("isLogin", isLogin);
		intent.putExtra("userId", getLoginUserId());
		// The application context is used because LocalBroadcastManager keeps one instance per
		// process.
		LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
	}

	public void registerLogoutListener(DoAfterLogout listener) {
		logoutListeners.add(listener);
	}

	public void unregisterLogoutListener(DoAfterLogout listener) {
		logoutListeners.remove(listener);
	}
}
