/*
 * Stand-in for Microsoft's Live SDK for Android (sign-in service): a plain sign-in that lets the
 * code run. login() answers on the main thread with a new session holding a fresh access token;
 * logout() ends it.
 */
package com.microsoft.live;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class LiveAuthClient {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LiveAuthClient(Context context, String clientId) {
	}

	/**
	 * Unlike the Live SDK, it shows no sign-in screen, ignores scopes and never calls onAuthError.
	 */
	public void login(Activity activity, Iterable<String> scopes, final LiveAuthListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onAuthComplete(LiveStatus.CONNECTED, new LiveConnectSession(UUID.randomUUID().toString()), null);
			}
		});
	}

	public void logout(final LiveAuthListener listener) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onAuthComplete(LiveStatus.UNKNOWN, null, null);
			}
		});
	}
}
