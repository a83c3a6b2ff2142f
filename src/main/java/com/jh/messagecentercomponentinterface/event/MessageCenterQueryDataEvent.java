/*
 * Carries a query code and the map a handler uses to place its rows under each group's session id.
 */
package com.jh.messagecentercomponentinterface.event;

import com.jh.messagecentercomponentinterface.model.BusinessGroupDTO;

import java.util.Map;

/**
 * Asks each handler for its rows: code_Group maps a business code to the group (session) the rows
 * go into.
 */
public class MessageCenterQueryDataEvent {
	private String msg;
	private Map<String, BusinessGroupDTO> code_Group;

	public MessageCenterQueryDataEvent(String msg, Map<String, BusinessGroupDTO> code_Group) {
		this.msg = msg;
		this.code_Group = code_Group;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * Returns the map as passed in, not a copy, so edits by a handler reach the poster.
	 */
	public Map<String, BusinessGroupDTO> getCode_Group() {
		return code_Group;
	}
}
