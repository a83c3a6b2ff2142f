/*
 * Uploads one local file per call, on a new thread, as the body of an HTTP POST to UpLoadAddress
 * plus "UploadFile?fileName=...". The listener calls are posted to the main thread in order: the
 * total size, the cumulative bytes sent after each chunk, then success with the trimmed reply text
 * or failed with the exception.
 */
package com.jh.common.upload;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jh.common.app.application.AddressConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 上传文件到文件服务器，回调在主线程 */
public class UpLoadService {
	private static final UpLoadService instance = new UpLoadService();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static UpLoadService getInstance() {
		return instance;
	}

	/**
	 * The listener is required; every call to it is posted to the main looper, so it may update
	 * views.
	 */
	public void executeUploadTask(final String localPath, final String fileName, final UploadListener listener) {
		new Thread() {
			public void run() {
				try {
					File file = new File(localPath);
					// A missing file gives length 0, which is reported before FileInputStream
					// fails and failed is called.
					final float all = file.length();
					handler.post(new Runnable() {
						public void run() {
							listener.setUpAllSize(all);
						}
					});
					HttpURLConnection conn = (HttpURLConnection) new URL(AddressConfig.getInstance().getAddress("UpLoadAddress")
							+ "UploadFile?fileName=" + Uri.encode(fileName)).openConnection();
					conn.setDoOutput(true);
					// Fixed-length streaming sends file.length() bytes without buffering the whole
					// body; a file that changes size during the upload fails the request.
					conn.setFixedLengthStreamingMode(file.length());
					OutputStream out = conn.getOutputStream();
					InputStream in = new FileInputStream(file);
					byte[] buf = new byte[8192];
					long sent = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						// done is the running total, copied into a final for the posted Runnable:
						// chunks of 8192 and 100 bytes report 8192, then 8292.
						final float done = sent += n;
						handler.post(new Runnable() {
							public void run() {
								listener.setUploadedSize(done);
							}
						});
					}
					in.close();
					out.close();
					// Any status other than 200 goes to failed, including other 2xx codes.
					if (conn.getResponseCode() != 200)
						throw new Exception("upload failed: " + conn.getResponseCode());
					ByteArrayOutputStream res = new ByteArrayOutputStream();
					InputStream rin = conn.getInputStream();
					for (int n; (n = rin.read(buf)) > 0;)
						res.write(buf, 0, n);
					rin.close();
					// The server's reply, decoded as UTF-8 and trimmed, is passed to success as
					// uploadSrc.
					final String src = res.toString("UTF-8").trim();
					handler.post(new Runnable() {
						public void run() {
							listener.success(localPath, src);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							listener.failed(localPath, e);
						}
					});
				}
			}
		}.start();
	}
}
