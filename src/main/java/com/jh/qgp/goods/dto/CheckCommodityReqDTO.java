/*
 * Pre-purchase check request; GoodsDetailsModel fills it with the current user, the commodity and
 * the chosen quantity as Number.
 */
package com.jh.qgp.goods.dto;

/**
 * 购买前商品校验请求
 */
public class CheckCommodityReqDTO {
	private String UserId;
	private String CommodityId;
	private int Number;

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public void setCommodityId(String commodityId) {
		this.CommodityId = commodityId;
	}

	public void setNumber(int number) {
		this.Number = number;
	}
}
