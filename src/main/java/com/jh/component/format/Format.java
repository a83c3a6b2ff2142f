/*
 * Holds the activity class name text that format.xml gives for one layout type.
 */
package com.jh.component.format;

/** A home layout type and the screen that shows it (assets/format.xml). */
public class Format {
	private String activity;

	public Format(String activity) {
		this.activity = activity;
	}

	public String getActivity() {
		return activity;
	}
}
