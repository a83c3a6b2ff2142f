/*
 * Pre-purchase check result event; failedMsg is a text kept apart from the inherited errorMsg, and
 * currentComments is carried as a plain flag.
 */
package com.jh.qgp.goods.event;

/**
 * 购买前商品校验事件
 */
public class CheckGoodsInfoEvent extends BaseResultEvent {
	private boolean currentComments;
	private String failedMsg;

	public boolean isCurrentComments() {
		return currentComments;
	}

	public void setCurrentComments(boolean currentComments) {
		this.currentComments = currentComments;
	}

	public String getFailedMsg() {
		return failedMsg;
	}

	public void setFailedMsg(String failedMsg) {
		this.failedMsg = failedMsg;
	}
}
