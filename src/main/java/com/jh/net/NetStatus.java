/*
 * Forwards to NetworkUtils; JHHttpClient calls it before every request.
 */
package com.jh.net;

import android.content.Context;

public class NetStatus {

	public static boolean hasNet(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}
}
