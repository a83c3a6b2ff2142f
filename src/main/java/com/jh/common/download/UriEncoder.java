/*
 * Reads query parameter names from a Uri and appends encoded key=value pairs to a URL string,
 * using '?' before the first pair and '&' after it.
 */
package com.jh.common.download;

import android.net.Uri;

import java.util.Map;
import java.util.Set;

/** 链接参数的读取与拼接 */
public class UriEncoder {
	public static Set<String> getQueryParameterNames(Uri uri) {
		// Opaque URIs have no query that can be read, so they give null rather than an empty set.
		return uri.isHierarchical() ? uri.getQueryParameterNames() : null;
	}

	public static String appendParams(Map<String, String> params, String url) {
		StringBuilder sb = new StringBuilder(url);
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Example: url "/p" with {a="x y", b="1"} gives "/p?a=x%20y&b=1"; only values are
			// encoded, and pairs follow the map's iteration order.
			sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
		}
		return sb.toString();
	}
}
