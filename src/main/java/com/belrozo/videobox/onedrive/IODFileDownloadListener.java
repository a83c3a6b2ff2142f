/*
 * Callbacks of OneDrive.asyncDownloadFile, run on the main thread; exactly one of completed, error
 * or canceled ends a download.
 */
package com.belrozo.videobox.onedrive;

public interface IODFileDownloadListener {
	void onDownloadFileCompeleted(OneDriveObj file, String outPath);

	void onError(OneDriveObj file);

	void onCanceled(OneDriveObj file);

	/**
	 * percent stays 0 while the file size is unknown.
	 */
	void onProgress(int percent);
}
