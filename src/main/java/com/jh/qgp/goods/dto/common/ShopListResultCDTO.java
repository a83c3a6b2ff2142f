/*
 * New shop list reply in which shop application names and commodities come as two separate lists,
 * both returned by reference.
 */
package com.jh.qgp.goods.dto.common;

import com.jh.qgp.goods.dto.category.AppNameResNewDTO;
import com.jh.qgp.goods.dto.shop.CommodityListDTO;
import java.util.List;

/**
 * 店铺商品列表返回(新)
 */
public class ShopListResultCDTO {
	private List<AppNameResNewDTO> AppInfoList;
	private List<CommodityListDTO> ComdtyList;

	public List<AppNameResNewDTO> getAppInfoList() {
		return AppInfoList;
	}

	public List<CommodityListDTO> getComdtyList() {
		return ComdtyList;
	}
}
