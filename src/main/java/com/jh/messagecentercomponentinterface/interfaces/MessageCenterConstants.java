/*
 * Holds the message centre's component name as a shared string constant.
 */
package com.jh.messagecentercomponentinterface.interfaces;

public class MessageCenterConstants {
	public static final String ComponentName = "messageCenter";
}
