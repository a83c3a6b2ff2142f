/*
 * Exposes two private string constants through static getters; the contact key ends in an
 * underscore and serves as a prefix for a per-user key.
 */
package com.jh.settingcomponentinterface.constants;

/** The settings component's preferences: the file, and the per-user key of the contact switch. */
public class SettingConstants {
	private static final String SP_TABLE_NAME = "setting_component";
	private static final String CONTACT_KEY = "contact_notify_";

	public static String getSP_TABLE_NAME() {
		return SP_TABLE_NAME;
	}

	public static String getCONTACT_KEY() {
		return CONTACT_KEY;
	}
}
