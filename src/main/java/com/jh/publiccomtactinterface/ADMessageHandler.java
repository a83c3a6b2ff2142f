/*
 * Generic over T, so each receiver picks its own message type.
 */
package com.jh.publiccomtactinterface;

/**
 * Told of each new advertise (red packet) message, converted to T.
 */
public interface ADMessageHandler<T> {
	public void hasMessage(T message);
}
