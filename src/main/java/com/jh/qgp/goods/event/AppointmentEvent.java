/*
 * Appointment result event; flag tells which step finished, and hasAppointment and data carry that
 * step's outcome next to the inherited success flag and message.
 */
package com.jh.qgp.goods.event;

/**
 * 预约事件: flag 1校验预约, 2保存预约, 3刷新验证码
 */
public class AppointmentEvent extends BaseResultEvent {
	private int flag;
	private boolean hasAppointment;
	private String data;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public boolean isHasAppointment() {
		return hasAppointment;
	}

	public void setHasAppointment(boolean hasAppointment) {
		this.hasAppointment = hasAppointment;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
