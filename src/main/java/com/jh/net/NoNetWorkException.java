/*
 * Thrown by JHHttpClient before any connection opens when NetStatus reports no network.
 */
package com.jh.net;

import com.jh.exception.JHException;

/** No network is connected. */
public class NoNetWorkException extends JHException {

	public NoNetWorkException(String message) {
		super(message);
	}
}
