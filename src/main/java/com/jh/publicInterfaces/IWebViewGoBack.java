/*
 * A false result leaves the back press to the host screen.
 */
package com.jh.publicInterfaces;

/** 宿主界面的返回交给网页处理，返回true表示已处理 */
public interface IWebViewGoBack {
	public boolean isWebViewGoBack();
}
