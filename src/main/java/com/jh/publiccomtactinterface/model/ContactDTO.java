/*
 * Serializable bean for a chat contact: user id, name, head picture url, recipient id, app id and
 * scene types. ContactDetailHelperNew maps from_id, to_user_id, user_app_id, name and head between
 * this bean and its columns.
 */
package com.jh.publiccomtactinterface.model;

import java.io.Serializable;

/**
 * The other side of a conversation.
 */
public class ContactDTO implements Serializable {
	private String userid;
	private String name;
	/**
	 * The head picture url. Both tables keep it in their head column.
	 */
	private String url;
	private String msgId;
	private String toADUserId;
	private String userAppId;
	private String sceneType;
	private String realScenceType;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/**
	 * The recipient id. The summary key compares it for conversations with user status 1.
	 */
	public String getToADUserId() {
		return toADUserId;
	}

	public void setToADUserId(String toADUserId) {
		this.toADUserId = toADUserId;
	}

	public String getUserAppId() {
		return userAppId;
	}

	public void setUserAppId(String userAppId) {
		this.userAppId = userAppId;
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public void setRealScenceType(String realScenceType) {
		this.realScenceType = realScenceType;
	}
}
