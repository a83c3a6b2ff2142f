/*
 * File helpers for downloads: the app's cache folder, taken from the shared AppSystem context, and
 * a free-space check.
 */
package com.belrozo.cmmlib;

import java.io.File;

import com.jh.common.app.application.AppSystem;

public class AppUtil {
	/** The app's cache folder, where downloads are put. */
	public static String getCachePath() {
		return AppSystem.getInstance().getContext().getCacheDir().getAbsolutePath();
	}

	public static boolean hasEnoughDiskSpace(String dir, long bytes) {
		// Strictly greater, so space equal to bytes counts as not enough; a missing dir gives 0
		// usable space.
		return new File(dir).getUsableSpace() > bytes;
	}
}
