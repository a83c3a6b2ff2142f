/*
 * Answers who the current user is by asking elsewhere: the id comes from ContextDTO on every call,
 * and the name and head come from a UserInfoDao lookup by that id.
 */
package com.jh.ccp.bean;

import com.jh.ccp.dao.UserInfoDao;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;

/**
 * The logged-in user as the chat component sees him: his id is the platform's current user id,
 * his name and head come from the contacts the chat server sent.
 */
public class OrgUserInfoDTO {
	private static final OrgUserInfoDTO instance = new OrgUserInfoDTO();
	private boolean hasAddEmployee;

	public static OrgUserInfoDTO getInstance() {
		return instance;
	}

	public String getUserId() {
		// Not cached, so it follows login changes at once.
		return ContextDTO.getCurrentUserId();
	}

	public boolean isHasAddEmployee() {
		return hasAddEmployee;
	}

	public String getName() {
		UserInfoDTO user = UserInfoDao.getInstance(AppSystem.getInstance().getContext()).getUserInfo(getUserId());
		// null when the contact table has no entry for the current user.
		return user == null ? null : user.getName();
	}

	public String getHeaderIcon() {
		UserInfoDTO user = UserInfoDao.getInstance(AppSystem.getInstance().getContext()).getUserInfo(getUserId());
		return user == null ? null : user.getHeaderIcon();
	}
}
