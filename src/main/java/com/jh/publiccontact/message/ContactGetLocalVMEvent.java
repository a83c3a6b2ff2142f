/*
 * Posted through postSync by VisitorMessageView.load, which keeps every answer that is a List of
 * rows and ignores all other answers; the view always passes userType 0.
 */
package com.jh.publiccontact.message;

import android.content.Context;

/**
 * Asks the handler of code msg for its contact-list rows.
 */
public class ContactGetLocalVMEvent {
	private String msg;
	private int userType;
	private Context context;

	public ContactGetLocalVMEvent(String msg, int userType, Context context) {
		this.msg = msg;
		this.userType = userType;
		this.context = context;
	}

	public String getMsg() {
		return msg;
	}

	public int getUserType() {
		return userType;
	}

	public Context getContext() {
		return context;
	}
}
