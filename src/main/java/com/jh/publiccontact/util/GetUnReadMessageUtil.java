/*
 * Counts the rows of the newly-contacts table that belong to the user and have isread 0.
 */
package com.jh.publiccontact.util;

import com.jh.publiccontact.db.NewlyContactsHelperNew;

/**
 * The unread sessions of the contact components (red packets, visitors...) of a user.
 */
public class GetUnReadMessageUtil {
	public static int getTotalCountUnReadMessage(String userId) {
		// A null user returns 0 without running a query.
		if (userId == null) {
			return 0;
		}
		return NewlyContactsHelperNew.getInstance()
				.query("logined_userid = ? and isread = 0", new String[] { userId }, null, null, null, null, null).size();
	}
}
