/*
 * Plain holder for one group row, matching the group_info table columns except ownerid.
 */
package com.jh.ccp.bean;

/**
 * A chat group: members is the member ids joined with commas, also used as the group's header.
 */
public class GroupInfoDTO {
	private String groupId;
	private String groupName;
	/**
	 * Comma-joined ids, such as "a,b,c" for three members.
	 */
	private String members;
	private String managerid;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public String getManagerid() {
		return managerid;
	}

	public void setManagerid(String managerid) {
		this.managerid = managerid;
	}
}
