/*
 * Keeps the platform component's name in one shared string constant.
 */
package com.jh.platformComponentInterface.constants;

public class PlatformConstants {

	public static final String Platform_COMPONENT_NAME = "platform";
}
