/*
 * Appointment reply with a success flag, a message and a string payload in Data.
 */
package com.jh.qgp.goods.dto;

/**
 * 预约返回
 */
public class CheckAppointResDTO {
	private boolean IsSuccess;
	private String Message;
	private String Data;

	public String getMessage() {
		return Message;
	}

	public String getData() {
		return Data;
	}

	public boolean isSuccess() {
		return IsSuccess;
	}
}
