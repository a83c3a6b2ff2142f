/*
 * Sends HTTP requests for the tasks: request and requestGzip POST a UTF-8 JSON body, and getData
 * sends a GET. All three go through send, which checks the network, sets the timeouts and the
 * ApplicationContext header, and requires status 200. It then unpacks gzip when the reply declares
 * it, reads the body as UTF-8 text and disconnects on every path.
 */
package com.jh.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;

/**
 * The web client the tasks use to reach the backend: a request with a JSON body is POSTed, getData
 * is a GET. Each request carries the caller's context in the ApplicationContext header. The reply
 * body comes back as text.
 */
public class JHHttpClient {
	/**
	 * Values are milliseconds: 15 s to connect and 30 s waiting for data. Running out raises an
	 * IOException, which is reported as JHNetIOException.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/** The server answered with a status other than 200. */
	public static class ResponseErrorException extends JHException {
		public ResponseErrorException(String message) {
			super(message);
		}
	}

	public String request(String url, String json) {
		return send(url, json, false);
	}

	/** As request, and asks for a gzip reply, which it unpacks. */
	public String requestGzip(String url, String json) {
		return send(url, json, true);
	}

	public String getData(String url) {
		return send(url, null, false);
	}

	private String send(String url, String body, boolean gzip) {
		if (!NetStatus.hasNet(AppSystem.getInstance().getContext())) {
			throw new NoNetWorkException("无网络");
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestProperty("ApplicationContext", ContextDTO.getEncodedString());
			if (gzip) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			// A null body means GET, the connection's default method; a body switches the request
			// to POST with a JSON content type.
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int code = conn.getResponseCode();
			// Any other status, including other 2xx codes such as 204, throws before the body is
			// read.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new ResponseErrorException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			// Unpacks only when the reply declares gzip, so a server that ignores the
			// Accept-Encoding header is still read as plain text.
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new JHUnsupportedEncodingException(e.toString());
		} catch (IOException e) {
			throw new JHNetIOException(e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
