/*
 * Stand-in for the web servers the in-app browser opens (portal, shop and payment pages) and for
 * the file server that web pages upload pictures to. Pages are the files in stubs/data/web; their
 * scripts call the app's page bridges. Uploaded files are kept in memory.
 */
package com.jh.stub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebBackend {
	public static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	public static void register() {
		StubServer.route("/web/", r -> StubServer.file("web/" + r.path.substring("/web/".length())));
		StubServer.route("/UpLoad/UploadFile", r -> {
			String name = r.param("fileName");
			if (name == null || r.bytes.length == 0)
				return null;
			files.put(name, r.bytes);
			return StubServer.BASE + "UpLoad/files/" + name;
		});
		StubServer.route("/UpLoad/files/", r -> files.get(r.path.substring("/UpLoad/files/".length())));
	}
}
