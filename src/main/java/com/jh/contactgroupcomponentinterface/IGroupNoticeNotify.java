/*
 * Callback passed to addGroupNoticeObserver; it receives one GroupNoticeMessage per call.
 */
package com.jh.contactgroupcomponentinterface;

import com.jh.contactgroupcomponentinterface.model.GroupNoticeMessage;

public interface IGroupNoticeNotify {
	void groupNoticeNotify(GroupNoticeMessage message);
}
