/*
 * Lookup names LocationService tries, the AMap name before BDMap.
 */
package com.jh.locationcomponentinterface.constants;

public class NameConstans {

	public static String BD_COMPONENT_NAME = "BDMap";

	public static String AMAP_COMPONENT_NAME = "AMap";
}
