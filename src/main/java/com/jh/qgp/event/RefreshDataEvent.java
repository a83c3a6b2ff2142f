/*
 * Posted when list data has been refreshed. On success, errorMsg carries a status flag instead of
 * an error text.
 */
package com.jh.qgp.event;

/**
 * 列表数据刷新事件; errorMsg为AUTO_DATA表示满一页还有更多, NO_DATA表示无数据
 */
public class RefreshDataEvent {
	/**
	 * Compared with equals against errorMsg, so the strings have to match exactly.
	 */
	public static final String AUTO_DATA = "auto_data";
	public static final String NO_DATA = "no_data";
	private boolean success;
	private String errorMsg;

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
