/*
 * Carries a clicked message-centre row to its handlers: the code, the row's business json and the
 * Activity passed by the poster, all fixed in the constructor.
 */
package com.jh.messagecentercomponentinterface.event;

import android.app.Activity;

/**
 * A message centre row was clicked; json is the row's business json.
 */
public class BusinessMessageClickEvent {
	private String msg;
	private String json;
	private Activity context;

	public BusinessMessageClickEvent(String msg, String json, Activity context) {
		this.msg = msg;
		this.json = json;
		this.context = context;
	}

	public String getMsg() {
		return msg;
	}

	public String getJson() {
		return json;
	}

	public Activity getContext() {
		return context;
	}
}
