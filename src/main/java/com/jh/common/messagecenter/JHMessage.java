/*
 * One message of a packet; Gson fills both fields by reflection in SocketApi.parseMessages, since
 * there are no setters.
 */
package com.jh.common.messagecenter;

/**
 * One message of a message centre packet: its id and its content (JSON text).
 */
public class JHMessage {
	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
