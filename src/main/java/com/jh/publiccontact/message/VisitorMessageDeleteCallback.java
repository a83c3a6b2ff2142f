/*
 * Holds one eagerly built registry of listeners for the whole process. The copy-on-write list lets
 * one thread add or remove while another walks it. Adding a listener twice keeps both entries, and
 * removeCallback drops only one.
 */
package com.jh.publiccontact.message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the screens that show unread counts that visitor messages were deleted.
 */
public class VisitorMessageDeleteCallback {
	private static final VisitorMessageDeleteCallback instance = new VisitorMessageDeleteCallback();
	private final List<IVisitorMessageDeleteCallback> callbacks = new CopyOnWriteArrayList<IVisitorMessageDeleteCallback>();

	public static VisitorMessageDeleteCallback getInstance() {
		return instance;
	}

	public void addCallback(IVisitorMessageDeleteCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(IVisitorMessageDeleteCallback callback) {
		callbacks.remove(callback);
	}
}
