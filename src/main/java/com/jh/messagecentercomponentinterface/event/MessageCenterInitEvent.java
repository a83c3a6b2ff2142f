/*
 * Carries one string, the opening screen's code, fixed in the constructor with no setter.
 */
package com.jh.messagecentercomponentinterface.event;

/**
 * Posted by the message centre screen when it opens; msg is the screen's code.
 */
public class MessageCenterInitEvent {
	private String msg;

	public MessageCenterInitEvent(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
