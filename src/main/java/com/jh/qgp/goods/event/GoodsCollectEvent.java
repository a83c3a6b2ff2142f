/*
 * Goods collect result event; type is COLLECT_GOODS (1) or CANCEL_COLLECT_GOODS (2), which tells
 * the two actions apart.
 */
package com.jh.qgp.goods.event;

/**
 * 商品收藏/取消收藏事件
 */
public class GoodsCollectEvent extends BaseResultEvent {
	public static final int COLLECT_GOODS = 1;
	public static final int CANCEL_COLLECT_GOODS = 2;
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
