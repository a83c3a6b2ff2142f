/*
 * Carries one string, the closing screen's code, set once in the constructor and read through
 * getMsg.
 */
package com.jh.messagecentercomponentinterface.event;

/**
 * Posted by the message centre screen when it closes, with the code of its init event.
 */
public class MessageCenterDestroyEvent {
	private String msg;

	public MessageCenterDestroyEvent(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
