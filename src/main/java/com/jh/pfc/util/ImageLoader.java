/*
 * Decodes a picture file in two passes: a bounds-only decode reads its size, then a real decode
 * subsamples by the largest power of two that keeps both sides at or above the requested size. One
 * shared instance serves every caller.
 */
package com.jh.pfc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a local picture scaled down to about the size asked for.
 */
public class ImageLoader {
	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public Bitmap getBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: a 1000x800 file asked at 300x200 gives sample 2 (500x400 still fits), then
		// 250x200 fails the width, so decoding uses 2. A zero or negative size skips scaling.
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
