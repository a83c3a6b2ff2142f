/*
 * Wraps an UnsupportedEncodingException from JHHttpClient, keeping its toString as the message.
 */
package com.jh.net;

import com.jh.exception.JHException;

/** The request body could not be encoded. */
public class JHUnsupportedEncodingException extends JHException {

	public JHUnsupportedEncodingException(String message) {
		super(message);
	}
}
