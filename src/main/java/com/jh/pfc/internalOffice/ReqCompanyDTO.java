/*
 * Request body for the company info call; Gson writes the field under the name Appid.
 */
package com.jh.pfc.internalOffice;

public class ReqCompanyDTO {
	private String Appid;

	public void setAppid(String appid) {
		Appid = appid;
	}
}
