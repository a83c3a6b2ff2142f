/*
 * Thin wrapper over one private SharedPreferences file, read and written by string and int keys.
 * Each getInstance call builds a new wrapper, but every wrapper opens the same named file, so
 * values saved through one are seen by all the others.
 */
package com.jh.placerTemplate.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The home template's preferences. */
public class PlacerSharePreferences {
	private SharedPreferences preferences;

	private PlacerSharePreferences(Context context) {
		// The application context is used so the wrapper never holds a short-lived Activity.
		preferences = context.getApplicationContext().getSharedPreferences("placerTemplate", Context.MODE_PRIVATE);
	}

	public static PlacerSharePreferences getInstance(Context context) {
		return new PlacerSharePreferences(context);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void saveString(String key, String value) {
		// commit writes synchronously, so a getString that follows sees the new value.
		preferences.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void saveInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
