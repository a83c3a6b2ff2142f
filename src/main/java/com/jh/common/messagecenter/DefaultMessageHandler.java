/*
 * Handler with an empty handleMessage for subclasses to override; a plain instance ignores every
 * packet.
 */
package com.jh.common.messagecenter;

/**
 * Base of the platform's message handlers: a packet that no subclass takes needs nothing more.
 */
public class DefaultMessageHandler implements IMessageHandler {

	public DefaultMessageHandler() {
	}

	@Override
	public void handleMessage(MessagePacket packet) {
	}
}
