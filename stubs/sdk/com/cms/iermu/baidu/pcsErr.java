/*
 * Stand-in for the iErmu camera SDK's error holder: code 0 = ok, message = the answer's text.
 */
package com.cms.iermu.baidu;

public class pcsErr {

	private int errCode;
	private String errMsg;

	public pcsErr(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
