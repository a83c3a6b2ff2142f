/*
 * Stand-in for the OneDrive service (file storage behind the Live sign-in): lists and serves the
 * files it holds in stubs/data/onedrive. Requests need a bearer token (404 without).
 *   GET /OneDrive/files?path=/a   -> [{path, folder, size}] of folder /a, 404 if no such folder
 *   GET /OneDrive/content?path=/a/b.mp4 -> the file's bytes, 404 if no such file
 */
package com.jh.stub;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileBackend {
	public static void register() {
		StubServer.route("/OneDrive/files", r -> {
			File dir = file(r);
			if (dir == null || !dir.isDirectory())
				return null;
			String base = r.param("path").endsWith("/") ? r.param("path") : r.param("path") + "/";
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (File f : dir.listFiles()) {
				Map<String, Object> o = new HashMap<String, Object>();
				o.put("path", base + f.getName());
				o.put("folder", f.isDirectory());
				o.put("size", f.isDirectory() ? 0 : f.length());
				out.add(o);
			}
			return out;
		});
		StubServer.route("/OneDrive/content", r -> {
			File f = file(r);
			return f == null || !f.isFile() ? null : Files.readAllBytes(f.toPath());
		});
	}

	private static File file(StubServer.Request r) {
		String auth = r.headers.get("authorization");
		String path = r.param("path");
		if (auth == null || !auth.startsWith("Bearer ") || path == null || path.contains(".."))
			return null;
		return new File(StubServer.data("onedrive"), path);
	}
}
