/*
 * Posted when a row of VisitorMessageView is clicked, with the row, the owning components' code
 * and the hosting Activity that a handler can open a screen from.
 */
package com.jh.publiccontact.message;

import android.app.Activity;

import com.jh.publiccomtactinterface.model.NewlyContactsDto;

public class ContactVMItemClickEvent {
	private String msg;
	/**
	 * The view casts its own context to Activity, so it must be created with an Activity.
	 */
	private Activity context;
	private NewlyContactsDto newlyContactsDto;

	public ContactVMItemClickEvent(String msg, Activity context, NewlyContactsDto newlyContactsDto) {
		this.msg = msg;
		this.context = context;
		this.newlyContactsDto = newlyContactsDto;
	}

	public String getMsg() {
		return msg;
	}

	public Activity getContext() {
		return context;
	}

	public NewlyContactsDto getNewlyContactsDto() {
		return newlyContactsDto;
	}
}
