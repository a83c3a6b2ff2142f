/*
 * Base for request result events, holding a success flag and a message. An event built with the
 * no-argument constructor has success false and a null message until the setters run.
 */
package com.jh.qgp.goods.event;

/**
 * 请求结果事件: 是否成功及提示信息
 */
public class BaseResultEvent {
	private boolean success;
	private String errorMsg;

	public BaseResultEvent() {
	}

	public BaseResultEvent(boolean success, String errorMsg) {
		this.success = success;
		this.errorMsg = errorMsg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
