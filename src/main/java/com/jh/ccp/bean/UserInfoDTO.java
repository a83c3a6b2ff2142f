/*
 * Plain holder matching a user_info row: id, display name and head icon.
 */
package com.jh.ccp.bean;

/**
 * A contact of the organisation as the chat server lists it.
 */
public class UserInfoDTO {
	/**
	 * Key of user_info, and the chat id of a single chat opened from SearchActivity.
	 */
	private String userId;
	private String name;
	private String headerIcon;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeaderIcon() {
		return headerIcon;
	}

	public void setHeaderIcon(String headerIcon) {
		this.headerIcon = headerIcon;
	}
}
