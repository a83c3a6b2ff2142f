/* Stand-in for Zoom's androidlib StringUtil. */
package us.zoom.androidlib.util;

public class StringUtil {
	public static boolean isEmptyOrNull(String s) {
		return s == null || s.length() == 0;
	}
}
