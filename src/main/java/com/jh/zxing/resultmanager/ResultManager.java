/*
 * One eagerly created shared instance. parseResult reads the userId query parameter of the scanned
 * text and opens ChatActivity only when UserInfoDao finds that user, then returns true. Text with
 * no userId, or with an unknown user, returns false and opens nothing.
 */
package com.jh.zxing.resultmanager;

import android.app.Activity;
import android.net.Uri;

import com.jh.ccp.activity.ChatActivity;
import com.jh.ccp.dao.UserInfoDao;

/**
 * Handles the app's own QR codes: a contact's card (a link with userId of a known contact) opens
 * the chat with him. Returns false for any other text.
 */
public class ResultManager {
	private static final ResultManager instance = new ResultManager();

	public static ResultManager getInstance() {
		return instance;
	}

	public boolean parseResult(Activity activity, String text) {
		String userId = Uri.parse(text).getQueryParameter("userId");
		if (userId == null || UserInfoDao.getInstance(activity).getUserInfo(userId) == null) {
			return false;
		}
		ChatActivity.startChatActivity(activity, 1, userId);
		return true;
	}
}
