/*
 * Gson fills these fields by exact field name, so the capitalization is the JSON key.
 */
package com.jh.pfc.internalOffice;

public class CompanyRes {
	private String AppId;
	private String Name;
	private String Logourl;

	public String getAppId() {
		return AppId;
	}

	public String getName() {
		return Name;
	}

	public String getLogourl() {
		return Logourl;
	}
}
