/*
 * Shop goods reply holding the shop's name and its commodity list.
 */
package com.jh.qgp.goods.dto.shop;

import java.util.List;

/**
 * 店铺商品列表返回
 */
public class ShopGoodsResDTO {
	private String AppName;
	private List<CommodityListDTO> CommodityList;

	public String getAppName() {
		return AppName;
	}

	public List<CommodityListDTO> getCommodityList() {
		return CommodityList;
	}
}
