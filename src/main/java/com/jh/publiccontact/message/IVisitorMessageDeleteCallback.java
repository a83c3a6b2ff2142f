/*
 * Listener registered with VisitorMessageDeleteCallback to hear about unread count changes.
 */
package com.jh.publiccontact.message;

public interface IVisitorMessageDeleteCallback {
	void notifyUnReadCount();
}
