/*
 * Constants tagging collected behaviour records by operation type and business type.
 */
package com.jh.qgp.collect;

/**
 * 行为采集常量: 操作类型与业务类型
 */
public class CollectContacts {
	/**
	 * Compared as strings, so the values are matched exactly as written, not as numbers.
	 */
	public static final String START = "0x0001";
	public static final String STOP = "0x0002";
	public static final String COLLECT = "0x0003";
	public static final String GOODS_LIST = "goodslist";
}
