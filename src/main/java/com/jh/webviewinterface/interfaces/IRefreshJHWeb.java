/*
 * Refreshes a web page: a given url, the current page, or the home page.
 */
package com.jh.webviewinterface.interfaces;

public interface IRefreshJHWeb {
	public void reFresh(String url);

	public void reFresh();

	public void reFreshHomePage();
}
