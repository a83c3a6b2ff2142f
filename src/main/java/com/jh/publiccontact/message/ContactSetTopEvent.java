/*
 * Posted by VisitorMessageView after it has already flipped the row's top flag and set its top
 * time, so a handler receives the new state to store.
 */
package com.jh.publiccontact.message;

import com.jh.publiccomtactinterface.model.NewlyContactsDto;

public class ContactSetTopEvent {
	private String msg;
	private NewlyContactsDto newlyContactsDto;

	public ContactSetTopEvent(String msg, NewlyContactsDto newlyContactsDto) {
		this.msg = msg;
		this.newlyContactsDto = newlyContactsDto;
	}

	public String getMsg() {
		return msg;
	}

	public NewlyContactsDto getNewlyContactsDto() {
		return newlyContactsDto;
	}
}
