/* Stand-in for Microsoft's Live SDK for Android (sign-in service): a signed-in session. */
package com.microsoft.live;

public class LiveConnectSession {
	private final String accessToken;

	LiveConnectSession(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
