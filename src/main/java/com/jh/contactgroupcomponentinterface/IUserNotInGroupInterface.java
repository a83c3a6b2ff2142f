/*
 * Listener attached with IGroupManager.addNotify and detached with removeNotify.
 */
package com.jh.contactgroupcomponentinterface;

public interface IUserNotInGroupInterface {
	/**
	 * The user is no longer in the group; true when handled.
	 */
	boolean userNotInGroup(String groupid, int reason);
}
