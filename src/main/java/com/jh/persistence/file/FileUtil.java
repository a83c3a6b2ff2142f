/*
 * Copies a file through an 8 KB buffer.
 */
package com.jh.persistence.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	/** Copies src over dst; false when src is missing or cannot be copied. */
	public static boolean copyFile(String src, String dst) {
		// A missing path or a directory returns false before any stream opens, so dst is not
		// created in that case.
		if (!new File(src).isFile()) {
			return false;
		}
		try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream. The loop also stops on 0, which a blocking
			// file read into a non-empty buffer does not return.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
