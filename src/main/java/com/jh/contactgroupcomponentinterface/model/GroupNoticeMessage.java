/*
 * Holds one group notice: sender name, head image, text, time and read flag. Only the time has a
 * setter here; all other fields are read-only through these accessors.
 */
package com.jh.contactgroupcomponentinterface.model;

import java.util.Date;

/**
 * A notice of a group (a join, a new name...).
 */
public class GroupNoticeMessage {
	private String messageId;
	private String name;
	private String headUrl;
	private String content;
	private Date messageTime;
	private boolean read;

	public String getMessageId() {
		return messageId;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getContent() {
		return content;
	}

	public Date getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(Date messageTime) {
		this.messageTime = messageTime;
	}

	public boolean isRead() {
		return read;
	}
}
