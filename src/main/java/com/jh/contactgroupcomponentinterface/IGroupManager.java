/*
 * Each listener kind comes as an add/remove pair, so a caller detaches the same instance it
 * attached. The visitor-message callback and the class name are given through single setters
 * instead.
 */
package com.jh.contactgroupcomponentinterface;

import com.jh.publiccomtactinterface.MessageObserver;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;

/**
 * The group component as the chat home uses it: who shows group chats, and who hears of group
 * sessions, group notices and a user leaving a group.
 */
public interface IGroupManager {
	void setClassName(String className);

	void addGroupNewlyObserver(MessageObserver<NewlyContactsDto> observer);

	void removeGroupNewlyObserver(MessageObserver<NewlyContactsDto> observer);

	void addGroupNoticeObserver(IGroupNoticeNotify observer);

	void removeGroupNoticeObserver(IGroupNoticeNotify observer);

	void setUpdateVisitorCallback(IUpdateVisitorMessageView callback);

	void addNotify(IUserNotInGroupInterface notify);

	void removeNotify(IUserNotInGroupInterface notify);
}
