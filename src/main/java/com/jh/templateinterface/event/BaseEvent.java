/*
 * The fields are protected and have no getters, so only subclasses and this package read msg and
 * tag.
 */
package com.jh.templateinterface.event;

/**
 * Common part of the template events: a message and a tag.
 */
public class BaseEvent {
	protected String msg;
	protected int tag;

	public BaseEvent(String msg, int tag) {
		this.msg = msg;
		this.tag = tag;
	}
}
