/*
 * Receives each packet from SocketApi on its reader thread; the raw-id form has an empty default,
 * so implementers may skip it.
 */
package com.jh.common.messagecenter;

/**
 * Gets each packet the message socket receives (SocketApi.addMessageHandler).
 */
public interface IMessageHandler {
	public void handleMessage(MessagePacket packet);

	/** A raw packet by its id; handlers that read only parsed packets ignore it. */
	public default void handleMessage(long packId) {
	}
}
