/*
 * Carries a deleted row's code and business json to handlers; both are fixed in the constructor
 * and have no setters.
 */
package com.jh.messagecentercomponentinterface.event;

/**
 * A message centre row is deleted; json is the row's business json.
 */
public class MessageCenterDeleteEvent {
	private String msg;
	private String json;

	public MessageCenterDeleteEvent(String msg, String json) {
		this.msg = msg;
		this.json = json;
	}

	public String getMsg() {
		return msg;
	}

	public String getJson() {
		return json;
	}
}
