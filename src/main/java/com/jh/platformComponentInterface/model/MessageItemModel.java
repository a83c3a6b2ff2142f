/*
 * Read-only message item holding a type, a file type, an owner, title, content and description
 * text, a picture url, a link url and a parent id. There are no setters, so the fields stay at 0
 * or null unless something fills them without setters, for example reflection.
 */
package com.jh.platformComponentInterface.model;

public class MessageItemModel {
	private int msgType;
	private int filetype;
	private String ownerId;
	private String title;
	private String content;
	private String description;
	private String picUrl;
	private String url;
	private String parentId;

	public int getMsgType() {
		return msgType;
	}

	public int getFiletype() {
		return filetype;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getDescription() {
		return description;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getParentId() {
		return parentId;
	}
}
