/*
 * Adapts a OneDriveObj to the file-list entry type by copying its name, folder flag and size into
 * the entry's fields, and keeps the object for later loads and downloads.
 */
package com.belrozo.videobox.onedrive;

import us.zoom.androidlib.app.ZMFileListEntry;

/** A OneDrive folder or file in the file list; parent is the folder listed (null for the root). */
public class OneDriveEntry extends ZMFileListEntry {
	private OneDriveObj mObject;

	public OneDriveEntry(OneDriveObj obj, OneDriveObj parent) {
		mObject = obj;
		mDisplayName = obj.getName();
		mIsDir = obj.isFolder();
		mBytes = obj.getSize();
	}

	public OneDriveObj getObject() {
		return mObject;
	}
}
