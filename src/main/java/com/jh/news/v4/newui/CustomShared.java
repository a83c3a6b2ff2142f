/*
 * Thin wrapper over the "customshared" preferences file of the application context. Each
 * getIntance call builds a new wrapper over the same file.
 */
package com.jh.news.v4.newui;

import android.content.Context;
import android.content.SharedPreferences;

/** 资讯组件的本地存储 */
public class CustomShared {
	private final SharedPreferences sp;

	private CustomShared(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("customshared", Context.MODE_PRIVATE);
	}

	public static CustomShared getIntance(Context context) {
		return new CustomShared(context);
	}

	public void saveBoolean(String key, boolean value) {
		// commit writes synchronously, so the caller blocks until the value is stored.
		sp.edit().putBoolean(key, value).commit();
	}

	public long getLong(String key) {
		// A key that was never saved reads as 0.
		return sp.getLong(key, 0);
	}

	public void saveLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}
}
