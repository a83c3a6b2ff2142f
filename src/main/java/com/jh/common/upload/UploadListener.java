/*
 * Progress and result of UpLoadService uploads, all called on the main thread, with sizes in bytes
 * as float.
 */
package com.jh.common.upload;

public interface UploadListener {
	public void success(String filePath, String uploadSrc);

	public void setUploadedSize(float uploadedSize);

	public void setUpAllSize(float allSize);

	public void failed(String filePath, Exception e);
}
