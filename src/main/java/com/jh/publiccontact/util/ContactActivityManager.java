/*
 * Holds strong references to the added Activities until removeActivity is called, and adding one
 * Activity twice keeps two entries.
 */
package com.jh.publiccontact.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact screens that are open.
 */
public class ContactActivityManager {
	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
