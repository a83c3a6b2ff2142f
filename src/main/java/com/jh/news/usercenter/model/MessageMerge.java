/*
 * Holds a merged message count, read through getNum; the class has no setter.
 */
package com.jh.news.usercenter.model;

/** 合并消息: 条数 */
public class MessageMerge {
	private int num;

	public int getNum() {
		return num;
	}
}
