/*
 * Keeps one request code in the private "jhwebview" preferences; -1 comes back when nothing was
 * saved.
 */
package com.jh.jhwebview.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 保存需要转发给其他组件的页面请求码，-1为无 */
public class SharePreferenceUtils {
	private SharedPreferences sp;

	private SharePreferenceUtils(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("jhwebview", Context.MODE_PRIVATE);
	}

	public static SharePreferenceUtils getInstance(Context context) {
		// Each call builds a new wrapper, but every wrapper reads the same file.
		return new SharePreferenceUtils(context);
	}

	public int getRequstCode() {
		return sp.getInt("requstCode", -1);
	}

	public void saveRequstCode(int requstCode) {
		// commit writes synchronously, so a following getRequstCode sees the value.
		sp.edit().putInt("requstCode", requstCode).commit();
	}
}
