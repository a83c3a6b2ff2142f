/*
 * Takes a snapshot of the login service's current user id each time getUserPreferences is called.
 * The context argument is not used.
 */
package com.jh.news.usercenter.model;

import android.content.Context;

import com.jh.common.login.ILoginService;

/** 资讯组件的当前用户, as the login service keeps it */
public class User {
	private String userId;

	public static User getUserPreferences(Context context) {
		User user = new User();
		user.userId = ILoginService.getIntance().getLoginUserId();
		return user;
	}

	public String getUserId() {
		return userId;
	}
}
