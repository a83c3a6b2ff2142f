/*
 * Detects the gold component at runtime by loading its class by name.
 */
package com.DependencyManage;

/** The gold (lottery) component, found by its web screen's class. */
public class GoldReflection {
	private static final String BASE_WEB_CONTENT_ACTIVITY = "com.jh.goldcomponent.activity.BaseWebContentActivity";

	public static boolean hasGold() {
		return BaseWebContentActivityClass() != null;
	}

	public static Class BaseWebContentActivityClass() {
		try {
			// Class.forName also initializes the class when it is found.
			return Class.forName(BASE_WEB_CONTENT_ACTIVITY);
		} catch (ClassNotFoundException e) {
			// A missing class gives null, which hasGold turns into false.
			return null;
		}
	}
}
