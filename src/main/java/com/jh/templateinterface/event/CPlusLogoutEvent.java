/*
 * The class string is set after construction and stays null until setClassStr is called.
 */
package com.jh.templateinterface.event;

/** C+退出登录，classStr为要打开的登录界面 */
public class CPlusLogoutEvent extends BaseEvent {
	private String classStr;

	public CPlusLogoutEvent(String msg, int tag) {
		super(msg, tag);
	}

	public void setClassStr(String classStr) {
		this.classStr = classStr;
	}
}
