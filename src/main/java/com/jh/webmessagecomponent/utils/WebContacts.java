/*
 * Holds the product type code and display name for member messages.
 */
package com.jh.webmessagecomponent.utils;

public class WebContacts {

	public static String PRODUCTTYPE = "12";
	public static String MEMBERSMESSAGE_NAME = "会员消息";

}
