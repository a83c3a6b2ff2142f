/*
 * Component name string of the cplus login component.
 */
package com.tallelin.logincomponentinterface.constants;

public class CPlusConstants {
	public static final String CPLUS_COMPONENT_NAME = "cpluslogincomponent";
}
