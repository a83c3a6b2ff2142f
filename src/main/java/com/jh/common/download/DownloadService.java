/*
 * Runs each download on one of two pool threads. It writes to a ".part" file first and renames it
 * to the target only after the whole body has been read, so the target appears complete. Every
 * listener call happens on that pool thread.
 */
package com.jh.common.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Downloads files in the background; the listener hears the sizes and the outcome on that thread. */
public class DownloadService {
	private static final DownloadService instance = new DownloadService();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public static DownloadService getInstance() {
		return instance;
	}

	public void executeAdvanceDownloadTask(final String url, final String savePath, final DownloadListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Any status other than 200, redirects included, goes to failed.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new java.io.IOException("HTTP " + connection.getResponseCode() + " " + url);
					}
					// getContentLength gives -1 when the server sends no length.
					listener.setDownAllSize(connection.getContentLength());
					File part = new File(savePath + ".part");
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[8192];
					long done = 0;
					// read returns -1 at the end of the stream, which stops the loop. The running
					// size is reported after each chunk, e.g. 20000 bytes report 8192, 16384 and
					// then 20000.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						done += n;
						listener.setDownloadedSize(done);
					}
					out.close();
					in.close();
					File file = new File(savePath);
					// The old target is deleted first, since renameTo can fail while the target
					// exists.
					file.delete();
					if (!part.renameTo(file)) {
						throw new java.io.IOException("cannot save " + savePath);
					}
					listener.success(url, savePath);
				} catch (Exception e) {
					// Every exception, including a failed rename, reaches failed on the pool
					// thread.
					listener.failed(url, e);
				}
			}
		});
	}
}
