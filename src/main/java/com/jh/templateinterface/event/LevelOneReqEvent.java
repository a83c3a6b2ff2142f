/*
 * Marker event holding only the base msg and tag; its type alone carries the request.
 */
package com.jh.templateinterface.event;

public class LevelOneReqEvent extends BaseEvent {
	public LevelOneReqEvent(String msg, int tag) {
		super(msg, tag);
	}
}
