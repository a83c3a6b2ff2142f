/*
 * Add-to-cart result event; currentComments is carried along with the success flag and message
 * from BaseResultEvent.
 */
package com.jh.qgp.goods.event;

/**
 * 加入购物车事件
 */
public class AddShopCartEvent extends BaseResultEvent {
	private boolean currentComments;

	public boolean isCurrentComments() {
		return currentComments;
	}

	public void setCurrentComments(boolean currentComments) {
		this.currentComments = currentComments;
	}
}
