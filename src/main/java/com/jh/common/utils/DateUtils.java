/*
 * Converts between Date and text with SimpleDateFormat.
 */
package com.jh.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text in a pattern; a null pattern is "yyyy-MM-dd HH:mm:ss:SSS".
 */
public class DateUtils {
	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss:SSS";

	public static Date dealString2Date(String text, String pattern) {
		try {
			// A new formatter per call because SimpleDateFormat is not thread-safe; unparseable or
			// null text, or a bad pattern, gives null.
			return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern).parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	public static String dealDate2String(Date date, String pattern) {
		// A null date gives ""; an invalid pattern here throws IllegalArgumentException.
		return date == null ? "" : new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern).format(date);
	}
}
