/*
 * Implemented by components registered with ContactMessageHandlerObserver, which calls the
 * packet-id method on keyed handlers and the MessagePacket method on general ones.
 */
package com.jh.publiccontact.interfaces;

import com.jh.common.messagecenter.MessagePacket;

/**
 * A handler of the contact components' messages: raw packets by their "xns|cmd" key, parsed
 * packets for the rest (ContactMessageHandlerObserver).
 */
public interface IContactMessageHandler {
	public void handleMessage(MessagePacket message);

	/**
	 * Must acknowledge (SocketApi.sendReceivePacket) and destroy the raw packet.
	 */
	public void handleMessage(long packId);
}
