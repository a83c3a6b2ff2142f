/*
 * Reads the colour theme number from the "theme" element of appId.xml, giving 1 when the element
 * is absent.
 */
package com.jh.common.app.util;

import android.content.Context;

import com.jh.common.app.application.AppSystem;

public class CommonUtils {
	private static final int DEFAULT_THEME = 1;

	/** The app's colour theme, 1 to 5 (red, green, blue, black, white), from appId.xml "theme". */
	public static int getThemeIndex(Context context) {
		String theme = AppSystem.getInstance().readXMLFromAssets("appId.xml", "theme");
		return theme == null ? DEFAULT_THEME : Integer.parseInt(theme);
	}
}
