/*
 * Keeps the root screen in a static field; the last call to setRootActivity wins.
 */
package com.jh.common.appmanager;

import android.app.Activity;

/** Remembers the app's root screen, the one that hosts the main tabs. */
public class AppManager {
	private static Activity rootActivity;

	public static void setRootActivity(Activity activity) {
		rootActivity = activity;
	}
}
