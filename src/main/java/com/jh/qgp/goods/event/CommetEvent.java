/*
 * Comment loading result, built with its success flag and message at once.
 */
package com.jh.qgp.goods.event;

/**
 * 商品评论事件
 */
public class CommetEvent extends BaseResultEvent {
	public CommetEvent(boolean success, String errorMsg) {
		super(success, errorMsg);
	}
}
