/*
 * Marker event holding only the base msg and tag.
 */
package com.jh.templateinterface.event;

public class OnLayoutAndMenuIOEvent extends BaseEvent {
	public OnLayoutAndMenuIOEvent(String msg, int tag) {
		super(msg, tag);
	}
}
