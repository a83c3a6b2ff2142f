/*
 * Keeps the same list state as its parent but builds the request with the new request type through
 * the shared fillReq, so the paging, sort and filter rules are unchanged.
 */
package com.jh.qgp.goods.model;

import com.jh.qgp.contacts.ActionModeEnum;
import com.jh.qgp.goods.dto.category.AppNameResNewDTO;
import com.jh.qgp.goods.dto.shop.ShopGoodsReqMainNewDTO;

import java.util.List;

/**
 * 店铺商品列表数据(新接口)
 */
public class ShopGoodsListModelNew extends ShopGoodsListModel {
	private List<AppNameResNewDTO> appInfoList;

	@Override
	public ShopGoodsReqMainNewDTO getShopGoodsReqInfo(ActionModeEnum mode) {
		return fillReq(new ShopGoodsReqMainNewDTO(), mode);
	}

	public void setAppInfoList(List<AppNameResNewDTO> appInfoList) {
		this.appInfoList = appInfoList;
	}
}
