/*
 * Re-checks the network through Util.isWifi whenever connectivity changes while the player runs.
 * registerReceiver stores the context and the player on the receiver before registering it,
 * because onReceive uses those rather than its own arguments. unregisterReceiver also accepts a
 * receiver that is not registered.
 */
package com.jh.onlive.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.jh.onlive.core.IPlayControl;

/**
 * Watches the network while the player runs: a change goes through Util.isWifi (Wi-Fi plays,
 * mobile data asks, no network pauses).
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	private Context context;
	private IPlayControl playControl;

	public static void registerReceiver(ConnectionChangeReceiver receiver, Context context, IPlayControl playControl) {
		receiver.context = context;
		receiver.playControl = playControl;
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static void unregisterReceiver(ConnectionChangeReceiver receiver, Context context) {
		try {
			// Unregistering a receiver that isn't registered throws IllegalArgumentException. That
			// exception is swallowed so teardown can call this unconditionally.
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// not registered
		}
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		// the sticky state delivered on registering is no change
		if (!isInitialStickyBroadcast()) {
			Util.isWifi(context, playControl);
		}
	}
}
