/*
 * Checked exception carrying only a message, for a socket request that could not be sent.
 */
package com.jh.common.messagecenter.protocal;

/**
 * A socket request could not be sent.
 */
public class SocketException extends Exception {
	public SocketException(String message) {
		super(message);
	}
}
