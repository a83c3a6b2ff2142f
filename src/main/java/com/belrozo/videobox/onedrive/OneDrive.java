/*
 * Wraps Live sign-in and a single background-task slot for the OneDrive service. Sign-in stores
 * the session, whose token every request carries. asyncLoadFolder and asyncDownloadFile refuse
 * unless signed in and idle, then run a Task on a new thread. The Task posts its answers to the
 * main thread through post and done: done frees the slot, while cancel frees it at once and marks
 * the task so every later post is skipped. mTask is set and cleared on both the calling and the
 * main threads.
 */
package com.belrozo.videobox.onedrive;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.common.app.application.AddressConfig;
import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * The user's OneDrive: Live sign-in, then folder lists and downloads from the OneDrive service
 * (address OneDriveAddress in ipfile.xml), one at a time on a worker thread, answered on the
 * main thread. A cancelled task answers onCanceled at once and nothing after.
 */
public class OneDrive {
	public interface Listener {
		void onAuthStarting();

		void onAuthSuccess();

		void onAuthError(LiveAuthException exception);
	}

	private static final String CLIENT_ID = "<ONEDRIVE_CLIENT_ID>";
	private static final List<String> SCOPES = Arrays.asList("wl.signin", "wl.skydrive");
	private final Context mContext;
	/**
	 * All task answers go through this main-looper handler.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LiveAuthClient mAuthClient;
	private LiveConnectSession mSession;
	private Listener mListener;
	/**
	 * The running task, or null when idle; start refuses while it is set.
	 */
	private Task mTask;

	OneDrive(Context context) {
		mContext = context;
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	/**
	 * Must run before login or logout, both of which use mAuthClient.
	 */
	public void initial() {
		if (mAuthClient == null) {
			mAuthClient = new LiveAuthClient(mContext, CLIENT_ID);
		}
	}

	public void login(Activity activity) {
		if (mListener != null) {
			mListener.onAuthStarting();
		}
		// The result arrives at mAuthListener; onAuthStarting has already been called even if
		// login then fails.
		mAuthClient.login(activity, SCOPES, mAuthListener);
	}

	public void logout() {
		// Cancelling first keeps a running task from answering after the session is gone.
		cancel();
		mSession = null;
		mAuthClient.logout(null);
	}

	public boolean isAuthed() {
		return mSession != null;
	}

	public void cancel() {
		if (mTask != null) {
			mTask.cancel();
		}
	}

	private LiveAuthListener mAuthListener = new LiveAuthListener() {
		@Override
		public void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState) {
			// Any status other than CONNECTED counts as failure and reaches the listener as
			// onAuthError(null).
			mSession = status == LiveStatus.CONNECTED ? session : null;
			if (mListener != null) {
				if (mSession != null) {
					mListener.onAuthSuccess();
				} else {
					mListener.onAuthError(null);
				}
			}
		}

		@Override
		public void onAuthError(LiveAuthException exception, Object userState) {
			mSession = null;
			if (mListener != null) {
				mListener.onAuthError(exception);
			}
		}
	};

	public boolean asyncLoadFolder(String path, IODFoldLoaderListener l) {
		return loadFolder(true, path, null, l);
	}

	public boolean asyncLoadFolder(OneDriveObj dir, IODFoldLoaderListener l) {
		return loadFolder(false, dir.getPath(), dir, l);
	}

	private boolean loadFolder(final boolean byPath, final String path, final OneDriveObj dir,
			final IODFoldLoaderListener l) {
		return start(new Task() {
			void work() throws Exception {
				HttpURLConnection c = open("files", path);
				if (c.getResponseCode() != 200) {
					done(() -> l.onError(path, null));
					return;
				}
				String json;
				try (InputStream in = c.getInputStream()) {
					json = new String(in.readAllBytes(), "UTF-8");
				}
				// The body is a JSON array of OneDriveObj, which Gson fills field by field (path,
				// folder, size).
				final List<OneDriveObj> contents = new Gson().fromJson(json, new TypeToken<List<OneDriveObj>>() {
				}.getType());
				done(() -> l.onLoadFoldCompeleted(byPath, path, dir, contents));
			}

			void onFail(String message) {
				l.onError(path, message);
			}

			void onCancel() {
				l.onCanceled(path);
			}
		});
	}

	public boolean asyncDownloadFile(final OneDriveObj file, final String outDir, final IODFileDownloadListener l) {
		return start(new Task() {
			// The target is outDir plus the file's name; an existing file there is overwritten.
			File out = new File(outDir, file.getName());

			void work() throws Exception {
				HttpURLConnection c = open("content", file.getPath());
				if (c.getResponseCode() != 200) {
					done(() -> l.onError(file));
					return;
				}
				long total = c.getContentLengthLong();
				long got = 0;
				int last = -1;
				byte[] buf = new byte[8192];
				try (InputStream in = c.getInputStream(); OutputStream os = new FileOutputStream(out)) {
					// canceled is checked before each read, so cancel stops the copy after the
					// current chunk.
					for (int n; !canceled && (n = in.read(buf)) > 0;) {
						os.write(buf, 0, n);
						got += n;
						// Integer percent: for example, 4096 of 10000 bytes is 40. An unknown
						// length of -1 keeps it at 0.
						final int percent = total > 0 ? (int) (got * 100 / total) : 0;
						// Only changes are posted, so there are at most 101 progress callbacks.
						if (percent != last) {
							last = percent;
							post(() -> l.onProgress(percent));
						}
					}
				}
				if (canceled) {
					// A cancelled download leaves no partial file behind.
					out.delete();
					return;
				}
				done(() -> l.onDownloadFileCompeleted(file, out.getAbsolutePath()));
			}

			void onFail(String message) {
				// Runs on the main thread through done, after the partial file is removed.
				out.delete();
				l.onError(file);
			}

			void onCancel() {
				l.onCanceled(file);
			}
		});
	}

	private boolean start(Task task) {
		// One task at a time: a second call while one runs returns false, and its listener is
		// never called.
		if (!isAuthed() || mTask != null) {
			return false;
		}
		mTask = task;
		new Thread(task, "OneDrive").start();
		return true;
	}

	/**
	 * The configured address is used as a prefix, with "files" or "content" and the encoded path
	 * appended directly after it.
	 */
	private HttpURLConnection open(String what, String path) throws Exception {
		URL url = new URL(AddressConfig.getInstance().getAddress("OneDriveAddress") + what + "?path="
				+ URLEncoder.encode(path, "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestProperty("Authorization", "Bearer " + mSession.getAccessToken());
		return c;
	}

	private abstract class Task implements Runnable {
		/**
		 * Set on cancel's thread and read by the worker and by posted runnables.
		 */
		volatile boolean canceled;

		abstract void work() throws Exception;

		abstract void onFail(String message);

		abstract void onCancel();

		public void run() {
			try {
				work();
			} catch (final Exception e) {
				// Any exception from work, including JSON and I/O failures, ends the task through
				// onFail on the main thread.
				done(() -> onFail(e.getMessage()));
			}
		}

		/** Runs r on the main thread unless cancelled by then. */
		void post(final Runnable r) {
			mHandler.post(() -> {
				// Checked when the runnable runs, not when it is posted, so answers queued before
				// cancel are dropped as well.
				if (!canceled) {
					r.run();
				}
			});
		}

		/** As post, for the task's last answer. */
		void done(final Runnable r) {
			post(() -> {
				// The slot is freed just before the last answer, so a listener may start the next
				// task from it.
				mTask = null;
				r.run();
			});
		}

		void cancel() {
			canceled = true;
			mTask = null;
			// onCancel runs right away on the calling thread, not through the handler.
			onCancel();
		}
	}
}
