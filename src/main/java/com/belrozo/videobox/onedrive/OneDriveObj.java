/*
 * Data object that Gson fills from the service's listing; path, folder and size map to JSON fields
 * of the same names.
 */
package com.belrozo.videobox.onedrive;

/** A folder or file of the OneDrive service, as it lists them. */
public class OneDriveObj {
	private String path;
	private boolean folder;
	private long size;

	public String getPath() {
		return path;
	}

	public boolean isFolder() {
		return folder;
	}

	public long getSize() {
		return size;
	}

	public String getName() {
		// Returns the text after the last slash, e.g. "a/b.mp4" gives "b.mp4"; a path with no
		// slash is its own name.
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
