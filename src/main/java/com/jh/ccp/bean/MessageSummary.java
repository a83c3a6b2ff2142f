/*
 * Mirrors one row of the summary table for one owner and chat; RecentContactsActivity sorts lists
 * of it with compareTo and shows chatTitle, or chatid when there is no title.
 */
package com.jh.ccp.bean;

import java.util.Date;

/**
 * One row of the chat list: the last message of a chat and its unread count. Sorted with the top
 * chats first, then the newest.
 */
public class MessageSummary implements Comparable<MessageSummary> {
	private String ownerid;
	private String chatid;
	private int chattype;
	private String header;
	private String chatTitle;
	private String content;
	private Date messageDate;
	private int filetype;
	private String sceneType;
	private String fromid;
	private String fromName;
	private boolean readAudio;
	private int state;
	private boolean read;
	/**
	 * Unread messages; ChatActivity sets this to 0 through SummaryDao when the chat is shown.
	 */
	private int count;
	private boolean istop;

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

	public int getChattype() {
		return chattype;
	}

	public void setChattype(int chattype) {
		this.chattype = chattype;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getChatTitle() {
		return chatTitle;
	}

	public void setChatTitle(String chatTitle) {
		this.chatTitle = chatTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getMessageDate() {
		return messageDate;
	}

	public void setMessageDate(Date messageDate) {
		this.messageDate = messageDate;
	}

	public int getFiletype() {
		return filetype;
	}

	public void setFiletype(int filetype) {
		this.filetype = filetype;
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setReadAudio(boolean readAudio) {
		this.readAudio = readAudio;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isIstop() {
		return istop;
	}

	public void setIstop(boolean istop) {
		this.istop = istop;
	}

	@Override
	public int compareTo(MessageSummary another) {
		// The top flag decides first: a top chat sorts before any chat that is not on top,
		// whatever the dates.
		if (istop != another.istop) {
			return istop ? -1 : 1;
		}
		// A missing date counts as 0, so undated summaries sort after dated ones in the same
		// group.
		long mine = messageDate == null ? 0 : messageDate.getTime();
		long other = another.messageDate == null ? 0 : another.messageDate.getTime();
		// Compares the values instead of subtracting them, so large time gaps cannot overflow an
		// int; for example, 2000 against 1000 returns -1, newest first.
		return mine == other ? 0 : (mine > other ? -1 : 1);
	}
}
