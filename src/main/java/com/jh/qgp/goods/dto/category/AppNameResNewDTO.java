/*
 * Holds one shop application name from the new shop list reply.
 */
package com.jh.qgp.goods.dto.category;

/**
 * 店铺应用名称
 */
public class AppNameResNewDTO {
	private String AppName;

	public String getAppName() {
		return AppName;
	}
}
