/*
 * Plain bean for one member message. MembersMessageDbHelper maps its five fields one to one onto
 * its table's columns, and msgId together with the user id forms the row key.
 */
package com.jh.webmessagecomponent.members.dto;

/**
 * A member (VIP) message: text, page to open, time received, id and product type.
 */
public class MessageDTO {
	private String VIPContent;
	private String url;
	/**
	 * Kept as a long, stored in an integer column, and used for newest-first ordering.
	 */
	private long createTime;
	private String msgId;
	private String msgType;

	public String getVIPContent() {
		return VIPContent;
	}

	public void setVIPContent(String VIPContent) {
		this.VIPContent = VIPContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
}
