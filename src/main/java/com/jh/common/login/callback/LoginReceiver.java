/*
 * Wraps each LoginCallback in its own receiver, registered with LocalBroadcastManager for
 * LOGIN_ACTION, and keeps the pair in a static map so the same callback can be unregistered later.
 * onReceive turns the broadcast's extras into a login or logout call.
 */
package com.jh.common.login.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.jh.common.login.ILoginService;

import java.util.HashMap;
import java.util.Map;

/** 把ILoginService的登录/退出广播分发给登记的回调 */
public class LoginReceiver extends BroadcastReceiver {
	/**
	 * Keyed by the callback's equals/hashCode and guarded by the class lock of the two
	 * synchronized methods.
	 */
	private static final Map<LoginCallback, LoginReceiver> receivers = new HashMap<LoginCallback, LoginReceiver>();
	private LoginCallback callback;

	private LoginReceiver(LoginCallback callback) {
		this.callback = callback;
	}

	public static synchronized void registerCallBack(Context context, LoginCallback callback) {
		// A callback that is already registered is ignored, so it never gets each broadcast twice.
		if (receivers.containsKey(callback))
			return;
		LoginReceiver receiver = new LoginReceiver(callback);
		receivers.put(callback, receiver);
		LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, new IntentFilter(ILoginService.LOGIN_ACTION));
	}

	public static synchronized void unregisterCallBack(Context context, LoginCallback callback) {
		LoginReceiver receiver = receivers.remove(callback);
		if (receiver != null)
			LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String userId = intent.getStringExtra("userId");
		// A missing isLogin extra counts as a logout; isAnon is always passed as false.
		if (intent.getBooleanExtra("isLogin", false))
			callback.login(userId, false);
		else
			callback.logout(userId);
	}
}
