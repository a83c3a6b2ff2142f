/*
 * Reads each service base address by element name from assets/ipfile.xml through AppSystem's
 * cached parse, so the file is read only on the first lookup. An element that is absent from the
 * file gives null.
 */
package com.jh.common.app.application;

/**
 * The base addresses of the backend services, one element each in assets/ipfile.xml
 * (e.g. &lt;CBCAddress&gt;http://host/CBC/&lt;/CBCAddress&gt;).
 */
public class AddressConfig {
	private static final AddressConfig instance = new AddressConfig();

	public static AddressConfig getInstance() {
		return instance;
	}

	public String getAddress(String name) {
		return AppSystem.getInstance().readXMLFromAssets("ipfile.xml", name);
	}

	public String getCBCAddress() {
		return getAddress("CBCAddress");
	}

	public String getBRCAddress() {
		return getAddress("BRCAddress");
	}

	public String getFeedBackAddress() {
		return getAddress("FeedBackAddress");
	}

	public String getINFOAddress() {
		return getAddress("INFOAddress");
	}

	public String getFinanceAddress() {
		return getAddress("FinanceAddress");
	}

	public String getAPPAddress() {
		return getAddress("APPAddress");
	}
}
