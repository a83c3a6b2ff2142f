/*
 * Links to an optional chat component by class name at run time, so this code builds and runs
 * without that component.
 */
package com.jh.newspubliccomponent.plug_in;

import android.content.Context;
import android.content.Intent;

/** The chat platform component, found by its home screen's class. */
public class ChatPlatformPlug_in {
	private static final String HOME_PAGE_ACTIVITY = "com.jh.chatcomponent.ChatHomePagerActivity";
	private static final ChatPlatformPlug_in instance = new ChatPlatformPlug_in();

	public static ChatPlatformPlug_in getInstance() {
		return instance;
	}

	/**
	 * Returns null when the class is not in the app.
	 */
	private Class<?> homePage() {
		try {
			return Class.forName(HOME_PAGE_ACTIVITY);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * True when the chat home screen class can be loaded. The context is unused.
	 */
	public boolean getCCPClickable(Context context) {
		return homePage() != null;
	}

	public void startHomePageActivityFilter(Context context, int index, boolean filter) {
		// Callers should check getCCPClickable first, since homePage() returns null when the class
		// is missing. The index is sent under two keys, index and home_tab_index.
		Intent intent = new Intent(context, homePage());
		intent.putExtra("index", index);
		intent.putExtra("home_tab_index", index);
		intent.putExtra("filter", filter);
		context.startActivity(intent);
	}
}
