/*
 * String constants of the web view component: its component name and the names under which data
 * and flags are passed.
 */
package com.jh.webviewinterface.jhwebviewconstants;

public class JHWebviewConstants {
	public static final String COMPONENTNAME = "jhwebview";
	public static final String PASSDATA = "passdata";
	public static final String ISFRAGMENT = "isfragment";
	public static final String ISMAINACTIVITY = "ismainactivity";
	/** 订单/商品分享信息OrderInformationDto */
	public static final String ORDERINFORMATION = "orderinformation";
}
