/*
 * Event with a url and a home-page flag that defaults to false, matching the three refresh methods
 * of IRefreshJHWeb.
 */
package com.jh.webviewinterface.event;

/** 刷新网页：指定地址，或首页，或当前页 */
public class RefrshJHWebEvent {
	private String url;
	private boolean reFreshHomePage;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isReFreshHomePage() {
		return reFreshHomePage;
	}

	public void setReFreshHomePage(boolean reFreshHomePage) {
		this.reFreshHomePage = reFreshHomePage;
	}
}
