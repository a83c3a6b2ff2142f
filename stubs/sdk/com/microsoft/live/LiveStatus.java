/* Stand-in for Microsoft's Live SDK for Android (sign-in service): state of a session. */
package com.microsoft.live;

public enum LiveStatus {
	UNKNOWN, CONNECTED, NOT_CONNECTED
}
