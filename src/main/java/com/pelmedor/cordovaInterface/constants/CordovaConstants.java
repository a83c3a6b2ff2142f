/*
 * Component name under which CordovaApp registers its ImplerControl entry.
 */
package com.pelmedor.cordovaInterface.constants;

public class CordovaConstants {

	public static final String CORDOVA_COMPONENT_NAME = "cordova";
}
