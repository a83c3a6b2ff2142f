/*
 * Keeps red point state in the "redpoint" preferences file, mapping a first-level column id to a
 * sub-column id.
 */
package com.jh.news.v4.newui;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/** 栏目红点: a column with news not yet seen keeps the ids of its new sub-columns. */
public class RedPointManagement {
	private static final RedPointManagement instance = new RedPointManagement();

	public static RedPointManagement getInstance() {
		return instance;
	}

	/**
	 * The preferences are fetched on every call through the application context, so no screen
	 * needs to exist.
	 */
	private SharedPreferences sp() {
		return AppSystem.getInstance().getContext().getSharedPreferences("redpoint", Context.MODE_PRIVATE);
	}

	public void saveState(String firstPartId, String partId) {
		// A later save for the same first-level column id replaces the earlier sub-column id.
		sp().edit().putString(firstPartId, partId).commit();
	}
}
