/*
 * Holds one session id, fixed in the constructor; a query event maps each business code to one of
 * these.
 */
package com.jh.messagecentercomponentinterface.model;

/**
 * A group of the message centre: the rows of one business code go under its session id.
 */
public class BusinessGroupDTO {
	private String sessionId;

	public BusinessGroupDTO(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
