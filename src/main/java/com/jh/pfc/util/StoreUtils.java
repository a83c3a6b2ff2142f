/*
 * Writes the theme index into the private "pfc_store" preferences under "theme"; commit stores it
 * synchronously, before setTheme returns.
 */
package com.jh.pfc.util;

import android.content.Context;

/**
 * The platform's stored settings: the theme its screens open with.
 */
public class StoreUtils {
	private static final StoreUtils instance = new StoreUtils();

	public static StoreUtils getInstance() {
		return instance;
	}

	public void setTheme(Context context, int theme) {
		context.getSharedPreferences("pfc_store", Context.MODE_PRIVATE).edit().putInt("theme", theme).commit();
	}
}
