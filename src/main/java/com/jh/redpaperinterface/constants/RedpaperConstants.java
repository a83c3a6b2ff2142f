/*
 * Component name under which RedPaperApp registers its page starter.
 */
package com.jh.redpaperinterface.constants;

public class RedpaperConstants {
	public static final String REDPAPERCOMPONENTNAME = "redpaper";
}
