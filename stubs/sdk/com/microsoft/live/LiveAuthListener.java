/* Stand-in for Microsoft's Live SDK for Android (sign-in service): answers of LiveAuthClient. */
package com.microsoft.live;

public interface LiveAuthListener {
	void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState);

	void onAuthError(LiveAuthException exception, Object userState);
}
