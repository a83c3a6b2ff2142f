/*
 * Splits the text after the first '?' on '&' and maps each name to its value.
 */
package com.jh.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The query parameters of a link, decoded, in a map the caller may change.
 */
public class UrlResolution {

	public static Map<String, String> URLRequest(String url) {
		Map<String, String> params = new HashMap<String, String>();
		int start = url.indexOf('?');
		if (start < 0) {
			return params;
		}
		// Later duplicates overwrite earlier ones and names stay undecoded; for example,
		// p?a=1&b&a=x%20y gives a = "x y" and b = "".
		for (String pair : url.substring(start + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
			} else if (pair.length() > 0) {
				params.put(pair, "");
			}
		}
		return params;
	}
}
