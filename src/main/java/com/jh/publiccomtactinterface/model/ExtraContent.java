/*
 * Serializable holder for a message's extra data string, which is filled through setExtraData.
 */
package com.jh.publiccomtactinterface.model;

import java.io.Serializable;

/**
 * Extra data of a message, as JSON text.
 */
public class ExtraContent implements Serializable {
	private String extraData;

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}
}
