/*
 * One message group, exposed read-only: its type, item count, send time and item list. The getters
 * hand out the stored Date and List themselves.
 */
package com.jh.platformComponentInterface.model;

import java.util.Date;
import java.util.List;

public class MessageModel {
	private int msgType;
	private int count;
	private Date sendtime;
	private List<MessageItemModel> itemModels;

	public int getMsgType() {
		return msgType;
	}

	public int getCount() {
		return count;
	}

	public Date getSendtime() {
		return sendtime;
	}

	public List<MessageItemModel> getItemModels() {
		return itemModels;
	}
}
