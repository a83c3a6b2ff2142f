/*
 * Stand-in for the app's backend servers (not the real services): a small HTTP server on
 * 127.0.0.1 with its state in memory and its data files in stubs/data. The app's settings
 * (assets/ipfile.xml) point every base address at it, one path prefix a service.
 * Each part adds its endpoints in a backend class of its own, named in BACKENDS, whose
 * static register() calls route(..).
 */
package com.jh.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {
	public static final int PORT = 18080;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";
	private static final String[] BACKENDS = { "com.jh.stub.CoreBackend", "com.jh.stub.ShopBackend",
			"com.jh.stub.MessageBackend", "com.jh.stub.ChatBackend", "com.jh.stub.WebBackend",
			"com.jh.stub.CordovaBackend", "com.jh.stub.HomeBackend", "com.jh.stub.MediaBackend",
			"com.jh.stub.NewsBackend", "com.jh.stub.FileBackend" };

	public interface Handler {
		/** Returns a String or byte[] sent as it is, null for 404, or an object sent as JSON. */
		Object handle(Request request) throws Exception;
	}

	public static class Request {
		public String method, path, query, body;
		public byte[] bytes;
		public Map<String, String> params = new HashMap<String, String>();
		public Map<String, String> headers = new HashMap<String, String>();

		public String param(String name) {
			return params.get(name);
		}

		public <T> T json(Class<T> type) {
			return new Gson().fromJson(body, type);
		}
	}

	private static final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
	/** Every request received, for a run or a test to read. */
	public static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private static HttpServer server;

	/** Exact path, or a prefix when the path ends with '/'. */
	public static void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	public static File data(String name) {
		return new File("stubs/data", name);
	}

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		for (String name : BACKENDS) {
			try {
				Class.forName(name).getMethod("register").invoke(null);
			} catch (ClassNotFoundException e) {
				// that part's backend is not in the build
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", StubServer::serve);
		server.start();
	}

	private static void serve(HttpExchange ex) {
		try {
			Request r = new Request();
			r.method = ex.getRequestMethod();
			r.path = ex.getRequestURI().getPath();
			r.query = ex.getRequestURI().getRawQuery();
			r.bytes = readAll(ex.getRequestBody());
			r.body = new String(r.bytes, StandardCharsets.UTF_8);
			for (String k : ex.getRequestHeaders().keySet())
				r.headers.put(k.toLowerCase(), ex.getRequestHeaders().getFirst(k));
			if (r.query != null)
				for (String kv : r.query.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0)
						r.params.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			requests.add(r);
			Handler h = routes.get(r.path);
			if (h == null) {
				String best = null;
				for (String p : routes.keySet())
					if (p.endsWith("/") && r.path.startsWith(p) && (best == null || p.length() > best.length()))
						best = p;
				h = best == null ? null : routes.get(best);
			}
			Object out = h == null ? null : h.handle(r);
			byte[] bytes = out == null ? new byte[0] : out instanceof byte[] ? (byte[]) out
					: (out instanceof String ? (String) out : new Gson().toJson(out)).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			OutputStream os = ex.getResponseBody();
			os.write(bytes);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	public static byte[] file(String name) throws Exception {
		File f = data(name);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server on " + BASE);
	}
}
