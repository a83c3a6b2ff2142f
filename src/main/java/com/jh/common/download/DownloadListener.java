/*
 * Callbacks for a download: total size, bytes received so far, then success or failure.
 */
package com.jh.common.download;

public interface DownloadListener {
	void success(String url, String saveLocation);

	void failed(String url, Exception e);

	void setDownloadedSize(float downloadedCount);

	void setDownAllSize(float downCount);
}
