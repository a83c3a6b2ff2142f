/*
 * Shop goods list request that wraps its query under Search.
 */
package com.jh.qgp.goods.dto.shop;

/**
 * 店铺商品列表请求
 */
public class ShopGoodsReqDTO {
	private ShopGoodsReqMainDTO Search;

	public void setSearch(ShopGoodsReqMainDTO search) {
		this.Search = search;
	}
}
