/*
 * Goods detail loading result, built with its success flag and message together.
 */
package com.jh.qgp.goods.event;

/**
 * 商品信息事件
 */
public class GoodsInfoEvent extends BaseResultEvent {
	public GoodsInfoEvent(boolean success, String errorMsg) {
		super(success, errorMsg);
	}
}
