/*
 * Mutable holder of one JS string, set with setJsToWeb before use.
 */
package com.jh.jhwebview.event;

/** 在所有打开的网页中执行的JS */
public class WebEvent {
	private String jsToWeb;

	public String getJsToWeb() {
		return jsToWeb;
	}

	public void setJsToWeb(String jsToWeb) {
		this.jsToWeb = jsToWeb;
	}
}
