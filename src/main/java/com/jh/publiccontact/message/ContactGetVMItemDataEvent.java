/*
 * Posted once per row while VisitorMessageView builds that row; a handler fills in the setters,
 * and the view reads the values back to draw the row.
 */
package com.jh.publiccontact.message;

import com.jh.publiccomtactinterface.model.NewlyContactsDto;

/**
 * Asks the handler of code msg how to show one row: unread number, name, icon.
 */
public class ContactGetVMItemDataEvent {
	private String msg;
	private NewlyContactsDto newlyContactsDto;
	/**
	 * Stays 0 unless a handler sets it, and then the row shows only the name; a number of 3 with
	 * name "A" shows "A (3)".
	 */
	private int number;
	private String name;
	/**
	 * Passed with the row's head picture to HeaderView.setImageResource.
	 */
	private int defResId;
	private String url;

	public ContactGetVMItemDataEvent(String msg, NewlyContactsDto newlyContactsDto) {
		this.msg = msg;
		this.newlyContactsDto = newlyContactsDto;
	}

	public String getMsg() {
		return msg;
	}

	public NewlyContactsDto getNewlyContactsDto() {
		return newlyContactsDto;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDefResId() {
		return defResId;
	}

	public void setDefResId(int defResId) {
		this.defResId = defResId;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
