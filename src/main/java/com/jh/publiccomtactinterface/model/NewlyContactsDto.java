/*
 * Serializable, cloneable summary of one conversation: contact, login user, scene, read flag,
 * newest content and pin state. NewlyContactsHelperNew builds it from the newly_contacts table and
 * writes it back column by column. equals and hashCode make rows with the same contact, scene and
 * status count as one conversation in sets and maps.
 */
package com.jh.publiccomtactinterface.model;

import android.text.SpannableString;

import java.io.Serializable;
import java.util.Date;

/**
 * Summary row of one conversation (newest message of a contact).
 */
public class NewlyContactsDto implements Serializable, Cloneable {
	private String othersideuserid;
	private String name;
	private String headsculpture;
	/**
	 * True when the newest message is read. It is stored in isread as 1 or 0.
	 */
	private boolean read;
	private String img;
	private String url;
	/**
	 * Which of img, msgContent and sound holds the newest message depends on its kind. Audio fills
	 * sound, a picture fills img, and any other kind fills msgContent, with the message's own img
	 * as well.
	 */
	private String msgContent;
	private String sound;
	private Date date;
	private String msgId;
	private String sceneType;
	private String realScenceType;
	/**
	 * msgType is filled from the entity's getType, and type from its getMessageType, so the two
	 * names cross over.
	 */
	private int msgType;
	private int type;
	/**
	 * Part of the conversation key. When it is 1, toADUserId is compared as well.
	 */
	private int userStatus;
	private String loginUserId;
	private String toADUserId;
	private String userAppId;
	private String squareId;
	private String squareAppId;
	private String squareName;
	/**
	 * top and topTime have no column in newly_contacts, so they are lost once a row is stored and
	 * read back.
	 */
	private boolean top;
	private Date topTime;
	/**
	 * Transient, so Java serialization skips it and a deserialized copy holds null. It has no
	 * table column either.
	 */
	private transient SpannableString spannableString;

	public String getOthersideuserid() {
		return othersideuserid;
	}

	public void setOthersideuserid(String othersideuserid) {
		this.othersideuserid = othersideuserid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadsculpture() {
		return headsculpture;
	}

	public void setHeadsculpture(String headsculpture) {
		this.headsculpture = headsculpture;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public String getRealScenceType() {
		return realScenceType;
	}

	public void setRealScenceType(String realScenceType) {
		this.realScenceType = realScenceType;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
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

	public String getLoginUserId() {
		return loginUserId;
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

	public String getUserAppId() {
		return userAppId;
	}

	public void setUserAppId(String userAppId) {
		this.userAppId = userAppId;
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

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public Date getTopTime() {
		return topTime;
	}

	public void setTopTime(Date topTime) {
		this.topTime = topTime;
	}

	public SpannableString getSpannableString() {
		return spannableString;
	}

	public void setSpannableString(SpannableString spannableString) {
		this.spannableString = spannableString;
	}

	@Override
	public NewlyContactsDto clone() throws CloneNotSupportedException {
		// super.clone is shallow, so the copy shares its Date objects and its SpannableString with
		// the original.
		return (NewlyContactsDto) super.clone();
	}

	/**
	 * One conversation: same contact, scene and user status (status 1 also the same recipient),
	 * as the tables key it.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NewlyContactsDto))
			return false;
		NewlyContactsDto other = (NewlyContactsDto) o;
		// Example: two rows with the same contact, the same scene and status 2 are equal even when
		// toADUserId differs. With status 1 they must also match on toADUserId.
		return eq(othersideuserid, other.othersideuserid) && eq(sceneType, other.sceneType)
				&& userStatus == other.userStatus && (userStatus != 1 || eq(toADUserId, other.toADUserId));
	}

	@Override
	public int hashCode() {
		// Uses only the contact id and the status, which equals always compares, so equal rows
		// hash alike. Rows that differ only in scene or recipient land in the same bucket.
		return (othersideuserid == null ? 0 : othersideuserid.hashCode()) * 31 + userStatus;
	}

	private static boolean eq(String a, String b) {
		// Null-safe string equality: two nulls count as equal.
		return a == null ? b == null : a.equals(b);
	}
}
