/*
 * Shared template constants; defaultLoad is a mutable static array whose three slots start null.
 */
package com.jh.templateinterface.constants;

public class TemplateConstants {
	/** Business name of a menu item that opens a two-stage column screen. */
	public static final String TEMPLATE_STAGETWO_NAME = "TwoStage";
	public static String[] defaultLoad = new String[3];
}
