/* Stand-in for Microsoft's Live SDK for Android (sign-in service): a failed sign-in. */
package com.microsoft.live;

public class LiveAuthException extends Exception {
	public LiveAuthException(String message) {
		super(message);
	}
}
