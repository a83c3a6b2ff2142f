/*
 * Supplies the name of the web view activity as a string.
 */
package com.jh.webviewinterface.interfaces;

public interface IGetJHWebViewActName {
	public String getJHWWebActName();
}
