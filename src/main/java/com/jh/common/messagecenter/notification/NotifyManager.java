/*
 * Process-wide on/off flag for message notifications, on by default.
 */
package com.jh.common.messagecenter.notification;

/**
 * The message notifications' switch: while it is off, no notification is shown.
 */
public class NotifyManager {
	private static final NotifyManager manager = new NotifyManager();
	/**
	 * volatile, so a change made on one thread is seen at once by readers on other threads.
	 */
	private volatile boolean allConfig = true;

	public static NotifyManager getManager() {
		return manager;
	}

	public void setAllConfig(boolean open) {
		allConfig = open;
	}

	public boolean isAllConfig() {
		return allConfig;
	}
}
