/*
 * Maps a file name and type to a path in the app's cache directory, with one lowercase
 * subdirectory per type (IMAGE gives cache/image/name). The directory is created on each call.
 */
package com.jh.common.cache;

import android.content.Context;

import java.io.File;

/** 应用的本地文件缓存，按类型分目录 */
public class FileCache {
	public enum FileEnum {
		IMAGE
	}

	private File root;

	private FileCache(Context context) {
		root = context.getApplicationContext().getCacheDir();
	}

	public static FileCache getInstance(Context context) {
		return new FileCache(context);
	}

	public String getLocalFileAbsoluteName(String name, FileEnum type) {
		File dir = new File(root, type.name().toLowerCase());
		dir.mkdirs();
		return new File(dir, name).getAbsolutePath();
	}
}
