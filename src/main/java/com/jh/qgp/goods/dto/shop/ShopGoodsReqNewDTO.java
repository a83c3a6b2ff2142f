/*
 * New shop goods list request, wrapping ShopGoodsReqMainNewDTO under Search.
 */
package com.jh.qgp.goods.dto.shop;

/**
 * 店铺商品列表请求(新)
 */
public class ShopGoodsReqNewDTO {
	private ShopGoodsReqMainNewDTO Search;

	public void setSearch(ShopGoodsReqMainNewDTO search) {
		this.Search = search;
	}
}
