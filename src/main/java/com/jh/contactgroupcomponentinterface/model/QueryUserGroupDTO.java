/*
 * Carries only a group id for updateMessageView; the id is null until setGroupId is called.
 */
package com.jh.contactgroupcomponentinterface.model;

/**
 * The group whose sessions changed.
 */
public class QueryUserGroupDTO {
	private String groupId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
