/*
 * Declares logging out and opening the login screen, each given a Context, with InterfaceName
 * equal to the interface's simple name.
 */
package com.tallelin.logincomponentinterface.interfaces;

import android.content.Context;

/**
 * 登出接口
 */
public interface ICPlusLogout {
	
	public static final String InterfaceName = "ICPlusLogout";
	
	/**
	 * 退出登录
	 * @param context
	 */
	public void cplusLogout(Context context);
	
	/**
	 * 跳转到登录
	 */
	public void goTOCplusLogin(Context context);
}
