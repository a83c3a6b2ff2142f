/*
 * Callbacks of OneDrive.asyncLoadFolder, run on the main thread; byPath tells which overload
 * started the load, and dirObj is null when it was started by path.
 */
package com.belrozo.videobox.onedrive;

import java.util.List;

public interface IODFoldLoaderListener {
	void onLoadFoldCompeleted(boolean byPath, String dirPath, OneDriveObj dirObj, List<OneDriveObj> contents);

	/**
	 * message is null for a non-200 reply; otherwise it is the exception's message.
	 */
	void onError(String path, String message);

	void onCanceled(String path);
}
