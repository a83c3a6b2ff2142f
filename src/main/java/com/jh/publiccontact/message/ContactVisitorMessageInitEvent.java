/*
 * Posted by VisitorMessageView each time it is attached to a window, just before it loads rows.
 */
package com.jh.publiccontact.message;

public class ContactVisitorMessageInitEvent {
	private String msg;
	private VisitorMessageView view;

	public ContactVisitorMessageInitEvent(String msg, VisitorMessageView view) {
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
