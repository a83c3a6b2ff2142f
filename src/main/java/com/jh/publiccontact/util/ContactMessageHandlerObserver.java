/*
 * Routes each incoming socket packet to the one handler registered for its xns and cmd pair or,
 * when there is none, to every general handler in turn. Building the singleton registers it with
 * SocketApi, so no packet arrives here until getInstance has been called once.
 */
package com.jh.publiccontact.util;

import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.IMessageHandler;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.publiccontact.interfaces.IContactMessageHandler;
import com.jh.socketc.jni_socket_api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes the message socket's packets for the contact components: a raw packet whose "xns|cmd" has
 * a handler goes to that handler, every other packet to all general handlers.
 */
public class ContactMessageHandlerObserver implements IMessageHandler {
	private static ContactMessageHandlerObserver instance;
	/**
	 * One handler per key; a later addHandler with the same key replaces the earlier handler.
	 */
	private Map<String, IContactMessageHandler> keyHandlers = new ConcurrentHashMap<String, IContactMessageHandler>();
	/**
	 * Copy-on-write, so handlers may be added or removed while a packet is dispatched; each
	 * dispatch walks a snapshot.
	 */
	private List<IContactMessageHandler> handlers = new CopyOnWriteArrayList<IContactMessageHandler>();

	private ContactMessageHandlerObserver() {
		SocketApi.getInstance(AppSystem.getInstance().getContext()).addMessageHandler(this);
	}

	public static synchronized ContactMessageHandlerObserver getInstance() {
		if (instance == null) {
			instance = new ContactMessageHandlerObserver();
		}
		return instance;
	}

	public void addHandler(String key, IContactMessageHandler handler) {
		keyHandlers.put(key, handler);
	}

	public void removeHandler(String key, IContactMessageHandler handler) {
		// Removes the entry only while the key still maps to this handler, so a late remove cannot
		// drop a newer registration.
		keyHandlers.remove(key, handler);
	}

	public void addHandler(IContactMessageHandler handler) {
		// Adding a handler that is already present does nothing.
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void removeHandler(IContactMessageHandler handler) {
		handlers.remove(handler);
	}

	@Override
	public void handleMessage(MessagePacket packet) {
		long packId = packet.getPacketId();
		// The key is the two command fields joined by "|", so xns "a" with cmd "b" gives "a|b".
		IContactMessageHandler keyHandler = keyHandlers.get(jni_socket_api.GetCommand(packId, "xns") + "|"
				+ jni_socket_api.GetCommand(packId, "cmd"));
		if (keyHandler != null) {
			// the raw packet is acknowledged and destroyed by its handler
			keyHandler.handleMessage(packId);
			// A keyed packet never also reaches the general handlers.
			return;
		}
		for (IContactMessageHandler handler : handlers) {
			handler.handleMessage(packet);
		}
	}
}
