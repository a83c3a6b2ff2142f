/*
 * Process-wide holder of the single OneDrive instance, created with the context of the first call.
 */
package com.belrozo.videobox.onedrive;

import android.content.Context;

public class OneDriveMgr {
	private static OneDriveMgr instance;
	private final OneDrive mOneDrive;

	private OneDriveMgr(Context context) {
		mOneDrive = new OneDrive(context);
	}

	/**
	 * Contexts passed on later calls are ignored once the instance exists.
	 */
	public static synchronized OneDriveMgr getInstance(Context context) {
		if (instance == null) {
			instance = new OneDriveMgr(context);
		}
		return instance;
	}

	public OneDrive getOneDrive() {
		return mOneDrive;
	}
}
