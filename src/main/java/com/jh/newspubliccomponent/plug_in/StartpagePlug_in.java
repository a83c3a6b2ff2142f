/*
 * Finds the app's launcher activity class through the package manager at run time.
 */
package com.jh.newspubliccomponent.plug_in;

import android.content.Context;

import com.jh.common.app.application.AppSystem;

/** The app's start page: its launcher screen. */
public class StartpagePlug_in {
	private static final StartpagePlug_in instance = new StartpagePlug_in();

	public static StartpagePlug_in getInstance() {
		return instance;
	}

	public Class<?> getStartActivity() {
		Context context = AppSystem.getInstance().getContext();
		try {
			// Any failure along the chain, such as a null launch intent or a class that won't
			// load, is caught and returned as null.
			return Class.forName(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
					.getComponent().getClassName());
		} catch (Exception e) {
			return null;
		}
	}
}
