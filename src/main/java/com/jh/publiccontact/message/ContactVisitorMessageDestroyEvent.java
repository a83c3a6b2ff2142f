/*
 * Posted by VisitorMessageView as it leaves the window, before super runs, naming the view and its
 * code.
 */
package com.jh.publiccontact.message;

public class ContactVisitorMessageDestroyEvent {
	private String msg;
	private VisitorMessageView view;

	public ContactVisitorMessageDestroyEvent(String msg, VisitorMessageView view) {
		this.msg = msg;
		this.view = view;
	}

	public String getMsg() {
		return msg;
	}

	public VisitorMessageView getView() {
		return view;
	}
}
