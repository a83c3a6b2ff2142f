/*
 * Write-only request naming the product and the user whose attribute stocks are wanted.
 */
package com.jh.qgp.shoppingcart.dto;

/**
 * 商品属性库存请求
 */
public class CommodityAttrStocksReqDTO {
	private String CommodityId;
	private String UserId;

	public void setCommodityId(String commodityId) {
		this.CommodityId = commodityId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}
}
