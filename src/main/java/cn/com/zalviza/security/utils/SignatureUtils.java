/*
 * Helpers for signing calls to the live cloud HTTP API. getTimeStamp fetches the server clock so a
 * signature can be built against it, and getSignature computes the HMAC over the URI, service
 * code, parameters and that timestamp.
 */
package cn.com.zalviza.security.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Signs the live cloud API calls (xvs-timestamp, xvs-signature headers). */
public final class SignatureUtils {

	/** The server's clock in seconds, from http://serverAddress/api/20140928/timestamp. */
	public static String getTimeStamp(String serverAddress, String serviceCode) throws IOException {
		// serviceCode is URL-encoded; serverAddress is used as given.
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + serverAddress
				+ "/api/20140928/timestamp?service_code=" + URLEncoder.encode(serviceCode, "UTF-8")).openConnection();
		try {
			// Any status other than 200 is thrown as IOException; the connection is still
			// disconnected in finally.
			if (c.getResponseCode() != 200) {
				throw new IOException("timestamp: HTTP " + c.getResponseCode());
			}
			InputStream in = c.getInputStream();
			// The body is taken as text with surrounding whitespace trimmed.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		} finally {
			c.disconnect();
		}
	}

	/** Base64 HMAC-SHA1, keyed by secretKey, of "uri\nservice_code=code+reqParams\ntimeStamp". */
	public static String getSignature(String secretKey, String uri, String serviceCode, String reqParams,
			String timeStamp) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		// reqParams is appended straight after the service code, so it carries its own separators,
		// e.g. "&a=1".
		String text = uri + "\nservice_code=" + serviceCode + reqParams + "\n" + timeStamp;
		return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}
}
