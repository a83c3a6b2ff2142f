/*
 * Formats list times relative to the current clock; the SimpleDateFormat helper builds a new
 * formatter on every call.
 */
package com.jh.publiccontact.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * List time: "HH:mm" today, "MM-dd" this year, else "yyyy-MM-dd".
	 */
	public static String formatDateTime(Date date) {
		if (date == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		// The year is compared first, so the same day of the year in another year still gets the
		// full date.
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return SimpleDateFormat("yyyy-MM-dd", date);
		}
		// Same year but another day shows month and day, even for a future date.
		if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
			return SimpleDateFormat("MM-dd", date);
		}
		return SimpleDateFormat("HH:mm", date);
	}

	public static String SimpleDateFormat(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
