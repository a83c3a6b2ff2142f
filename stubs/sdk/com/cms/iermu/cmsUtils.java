/*
 * Stand-in for the iErmu camera SDK's utilities.
 */
package com.cms.iermu;

public class cmsUtils {

	public static boolean isNumeric(String s) {
		return s != null && s.matches("-?\\d+");
	}
}
