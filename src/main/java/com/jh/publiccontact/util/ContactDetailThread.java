/*
 * Runs as a BaseTask whose doTask passes the captured message to ContactDetailHelperNew.insert,
 * with a selection on the message's user id and msgid. The entity is captured at construction and
 * used unchanged when the task runs.
 */
package com.jh.publiccontact.util;

import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.jh.publiccomtactinterface.model.ChatMsgEntity;
import com.jh.publiccontact.db.ContactDetailHelperNew;

/**
 * Stores a received message in the chat history (detail table), once per msgid.
 */
public class ContactDetailThread extends BaseTask {
	private ChatMsgEntity entity;

	public ContactDetailThread(ChatMsgEntity entity) {
		this.entity = entity;
	}

	@Override
	public void doTask() throws JHException {
		ContactDetailHelperNew.getInstance().insert(entity, "logined_userid=? and msgid=?",
				new String[] { entity.getUserid(), entity.getMsgid() }, null, null, null, null, null);
	}
}
