/*
 * Shop collect event whose type string tells a collect or uncollect request apart from a check.
 * The types are Strings, so they must be compared with equals.
 */
package com.jh.qgp.goods.event;

/**
 * 店铺收藏事件: COLLECT_REQ收藏/取消收藏, COLLECT_CHECK检查收藏; 检查结果已收藏时errorMsg为COLLECT
 */
public class CollectEvent extends BaseResultEvent {
	public static final String COLLECT_REQ = "collect_req";
	public static final String COLLECT_CHECK = "collect_check";
	public static final String COLLECT = "collect";
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
