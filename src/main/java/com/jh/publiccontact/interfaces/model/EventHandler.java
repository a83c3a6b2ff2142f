/*
 * Keeps a static registry from each event to its handlers, and notifyEvent calls the matching
 * method on every handler registered for that event. Handlers subclass this and override only the
 * methods they need; the others do nothing.
 */
package com.jh.publiccontact.interfaces.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process notifications between the red packet screens: a handler overrides the method of each
 * event it registered for.
 */
public class EventHandler {

	public enum Event {
		onAdListChatChanged, onAdHomeChatChanged
	}

	/**
	 * Shared by all callers; the lists are copy-on-write, so a handler may remove itself inside
	 * notifyEvent and the loop still finishes over the old snapshot.
	 */
	private static Map<Event, List<EventHandler>> handlers = new ConcurrentHashMap<Event, List<EventHandler>>();

	public void onAdListChatChanged(Object... args) {
	}

	public void onAdHomeChatChanged(Object... args) {
	}

	public static void addEventHandler(Event[] events, EventHandler handler) {
		for (Event event : events) {
			List<EventHandler> list = handlers.get(event);
			if (list == null) {
				list = new CopyOnWriteArrayList<EventHandler>();
				handlers.put(event, list);
			}
			// There is no duplicate check, so a handler added twice for one event is called twice.
			list.add(handler);
		}
	}

	public static void removeEventHandler(Event[] events, EventHandler handler) {
		for (Event event : events) {
			List<EventHandler> list = handlers.get(event);
			if (list != null) {
				list.remove(handler);
			}
		}
	}

	public static void notifyEvent(Event event, Object... args) {
		List<EventHandler> list = handlers.get(event);
		if (list != null) {
			for (EventHandler handler : list) {
				// Any event other than onAdListChatChanged goes to onAdHomeChatChanged.
				if (event == Event.onAdListChatChanged) {
					handler.onAdListChatChanged(args);
				} else {
					handler.onAdHomeChatChanged(args);
				}
			}
		}
	}
}
