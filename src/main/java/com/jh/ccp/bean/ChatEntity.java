/*
 * Carries one message between the socket, the database and the screens; it is serializable so that
 * lists of it can travel in intent extras.
 */
package com.jh.ccp.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One chat message. filetype 0 text, 1 audio, 5 link (content is a NoticeLinkTypeDTO in JSON);
 * chattype 0 is a group chat. Sorted oldest first.
 */
public class ChatEntity implements Serializable, Comparable<ChatEntity> {
	/**
	 * Fixed, so serialized forms stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String messageid;
	private String ownerid;
	private String chatid;
	/**
	 * Sender id; ChatActivity looks it up in UserInfoDao to get a display name.
	 */
	private String fromid;
	private int chattype;
	private int filetype;
	private String content;
	/**
	 * issend, isfail, localDate and headerIcon have setters but no getters here.
	 */
	private int issend;
	private int isfail;
	private Date date;
	private Date localDate;
	private String name;
	private String headerIcon;

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getOwnerid() {
		return ownerid;
	}

	public void setOwnerid(String ownerid) {
		this.ownerid = ownerid;
	}

	public String getChatid() {
		return chatid;
	}

	public void setChatid(String chatid) {
		this.chatid = chatid;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public int getChattype() {
		return chattype;
	}

	public void setChattype(int chattype) {
		this.chattype = chattype;
	}

	public int getFiletype() {
		return filetype;
	}

	public void setFiletype(int filetype) {
		this.filetype = filetype;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIssend(int issend) {
		this.issend = issend;
	}

	public void setIsfail(int isfail) {
		this.isfail = isfail;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setLocalDate(Date localDate) {
		this.localDate = localDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeaderIcon(String headerIcon) {
		this.headerIcon = headerIcon;
	}

	@Override
	public int compareTo(ChatEntity another) {
		// Orders by date, oldest first: a message at 10:00 sorts before one at 10:05. Both dates
		// must be non-null, or this throws NullPointerException.
		return date.compareTo(another.date);
	}
}
