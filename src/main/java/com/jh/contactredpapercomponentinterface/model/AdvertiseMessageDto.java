/*
 * A mutable bean for one advertise message, filled by JSON parsing or through its setters. Two
 * getters derive values: getContent falls back to the chat body when no content list was set, and
 * getLoginUserId falls back to the current user. The meaning of status, type and userStatus is not
 * set out here; they are plain ints passed through. The read flag can be set but has no getter in
 * this class.
 */
package com.jh.contactredpapercomponentinterface.model;

import com.jh.common.bean.ContextDTO;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * An advertise (red packet) message, as the push server sends it in JSON.
 */
public class AdvertiseMessageDto {
	private String msgid;
	private Date date;
	private String sceneType;
	private int status;
	private String fromid;
	private String userName;
	private String iconPath;
	/**
	 * Null when the message came from a chat body; readers should go through getContent.
	 */
	private List<MessageDetal> content;
	private int type;
	private int userStatus;
	private String loginUserId;
	private String toADUserId;
	private String userAppid;
	private String squareId;
	private String squareAppId;
	private String squareName;
	private String receiveMsgbody;
	private int soundtime;
	private boolean read;

	/**
	 * One content item. It has only getters, so values arrive through parsing or from the outer
	 * class, which can write its private fields directly.
	 */
	public static class MessageDetal {
		private String img;
		private String url;
		private String text;

		public String getImg() {
			return img;
		}

		public String getUrl() {
			return url;
		}

		public String getText() {
			return text;
		}
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * A message built from a chat body has no content list: its one item is the body text.
	 */
	public List<MessageDetal> getContent() {
		if (content == null) {
			MessageDetal detal = new MessageDetal();
			detal.text = receiveMsgbody;
			// Each call builds a new one-item list that Collections.singletonList makes immutable,
			// so adding to it throws. If receiveMsgbody is null, the item's text is null too.
			return Collections.singletonList(detal);
		}
		return content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	/**
	 * The server does not send it: rows belong to the current user unless set.
	 */
	public String getLoginUserId() {
		// The fallback is read at call time, so a message without an explicit owner follows
		// whoever is logged in when asked.
		return loginUserId == null ? ContextDTO.getCurrentUserId() : loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getToADUserId() {
		return toADUserId;
	}

	public void setToADUserId(String toADUserId) {
		this.toADUserId = toADUserId;
	}

	public String getUserAppid() {
		return userAppid;
	}

	public void setUserAppid(String userAppid) {
		this.userAppid = userAppid;
	}

	public String getSquareId() {
		return squareId;
	}

	public void setSquareId(String squareId) {
		this.squareId = squareId;
	}

	public String getSquareAppId() {
		return squareAppId;
	}

	public void setSquareAppId(String squareAppId) {
		this.squareAppId = squareAppId;
	}

	public String getSquareName() {
		return squareName;
	}

	public void setSquareName(String squareName) {
		this.squareName = squareName;
	}

	public String getReceiveMsgbody() {
		return receiveMsgbody;
	}

	public void setReceiveMsgbody(String receiveMsgbody) {
		this.receiveMsgbody = receiveMsgbody;
	}

	public int getSoundtime() {
		return soundtime;
	}

	public void setSoundtime(int soundtime) {
		this.soundtime = soundtime;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
