/*
 * Login state callback, driven by LoginReceiver from ILoginService's broadcast.
 */
package com.jh.common.login.callback;

/** 登录状态变化的回调 */
public interface LoginCallback {
	public void login(String userId, boolean isAnon);

	public void logout(String userId);
}
