/*
 * Wraps the app's Manager.Listener in a Handler bound to the main looper. Connection's thread
 * calls these methods, and the listener runs later on the main thread in posting order.
 */
package cn.com.zalviza.core;

import android.os.Handler;
import android.os.Looper;

/** Hands Connection's events from its thread to the app's Listener on the main thread. */
final class NetHandler extends Handler {
	private final Manager.Listener listener;

	NetHandler(Manager.Listener listener) {
		super(Looper.getMainLooper());
		this.listener = listener;
	}

	void onConnected() {
		post(new Runnable() {
			public void run() {
				listener.onConnected();
			}
		});
	}

	void onConnectFail(final int errorNo) {
		post(new Runnable() {
			public void run() {
				listener.onConnectFail(errorNo);
			}
		});
	}

	/**
	 * Same as onConnectFail.
	 */
	void doConnectFail(int errorNo) {
		onConnectFail(errorNo);
	}

	/** pkt is reused by Connection after this returns: the listener gets a copy. */
	void doIt(Pkt pkt) {
		// Pkt.wrap copies the bytes and parses them again, so a packet that fails parsing reaches
		// the listener as null.
		final Pkt copy = Pkt.wrap(pkt.getBuffer(), 0, pkt.getPktSize());
		post(new Runnable() {
			public void run() {
				listener.onReceived(copy);
			}
		});
	}
}
