/*
 * Downloads pictures by URL on a shared pool of two threads, decodes them with a power-of-two
 * downsample, and keeps each decoded Bitmap in a static map keyed by URL for the life of the
 * process. preLoadImage only fills that map. load first shows a placeholder, then posts the result
 * back to the main thread and applies it only if the view still carries the same URL tag.
 */
package com.jh.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads pictures from their URL in the background, keeping them in memory by URL. */
public class ImageLoader {
	private static ImageLoader instance;
	/**
	 * Guarded by synchronizing on the map itself; entries are never removed.
	 */
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	/**
	 * Shared by preLoadImage and load, so at most two downloads run at once and further requests
	 * wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** Fetches the picture into the cache, scaled down to fit width x height. */
	public void preLoadImage(final String url, final int width, final int height) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				fetch(url, width, height);
			}
		});
	}

	/** Shows defaultRes, then the picture once it is loaded. */
	public static void load(Context context, final ImageView view, final String url, int defaultRes) {
		view.setImageResource(defaultRes);
		// The tag records which URL the view wants now; if the view is reused for another URL
		// before this download ends, the check on the main thread keeps the newer picture.
		view.setTag(url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url, 1024, 1024);
				// An ImageView may only be touched on the main thread, so the result is posted
				// there.
				main.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url, int width, int height) {
		// The lock covers only the lookup and the put, not the download, so two requests for the
		// same uncached URL both download it and the later put replaces the earlier one.
		synchronized (cache) {
			if (cache.containsKey(url)) {
				return cache.get(url);
			}
		}
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the picture's size, without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = 1;
			// Doubles the sample size while one more halving still leaves both sides at least the
			// target: a 4000x3000 picture with a 1024x1024 target stops at 2, because 4000/4=1000
			// is below 1024, so it decodes to 2000x1500.
			while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			synchronized (cache) {
				cache.put(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
