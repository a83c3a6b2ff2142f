/*
 * Wraps any IOException from JHHttpClient, keeping that exception's toString as the message.
 */
package com.jh.net;

import com.jh.exception.JHException;

/** The request could not reach the server or read its reply. */
public class JHNetIOException extends JHException {

	public JHNetIOException(String message) {
		super(message);
	}
}
