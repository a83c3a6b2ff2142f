/*
 * Supplies the unread total for badges: it looks up the logged-in user and sums the unread counts
 * of that user's chat summaries through SummaryDao, using the application context.
 */
package com.jh.ccp.openInterface;

import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.dao.SummaryDao;
import com.jh.common.app.application.AppSystem;

/**
 * What the chat component tells other parts: the unread count of the current user's chats.
 */
public class InitInterface {
	private static final InitInterface instance = new InitInterface();

	public static InitInterface getInstance() {
		return instance;
	}

	public int getNoReadCount() {
		return SummaryDao.getInstance(AppSystem.getInstance().getContext())
				.findNoReadCount(OrgUserInfoDTO.getInstance().getUserId());
	}
}
