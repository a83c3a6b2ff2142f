package com.jh.utils;

/** 
 * ClassName: PublicParams <br/> 
 * Function: 系统常用参数值 <br/> 
 */
public class PublicParams {
	//是否初次启动程序
	public static boolean isFirst = true;
	//是否重新加载新布局
	public static boolean isNewLayout = false;
	//是否在加载资源
	public static boolean isLoading = false;
}
