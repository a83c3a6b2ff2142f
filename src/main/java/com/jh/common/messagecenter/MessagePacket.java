/*
 * Immutable view of one received packet: the native packet handle plus the fields SocketApi read
 * from it before calling the handlers.
 */
package com.jh.common.messagecenter;

import java.util.List;

/**
 * A packet of the message socket as the handlers get it. The raw packet (getPacketId, read with
 * jni_socket_api) stays alive until all handlers ran.
 */
public class MessagePacket {
	/**
	 * Handle from jni_socket_api.ParsePacket; SocketApi destroys it after the handlers return, so
	 * it must not be kept or used later.
	 */
	private long packetId;
	private String productType;
	private String productSecondType;
	/**
	 * Never null when built by SocketApi; empty when msg was absent or was not a JSON array of
	 * objects.
	 */
	private List<JHMessage> messages;

	public MessagePacket(long packetId, String productType, String productSecondType, List<JHMessage> messages) {
		this.packetId = packetId;
		this.productType = productType;
		this.productSecondType = productSecondType;
		this.messages = messages;
	}

	public long getPacketId() {
		return packetId;
	}

	public String getProductType() {
		return productType;
	}

	public String getProductSecondType() {
		return productSecondType;
	}

	public List<JHMessage> getMessages() {
		return messages;
	}
}
