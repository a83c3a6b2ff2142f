/*
 * Shop goods query with paging, a sort order and optional price bounds.
 */
package com.jh.qgp.goods.dto.shop;

/**
 * 店铺商品查询条件; OrderState 0默认 1销量 2价格升序 3价格降序
 */
public class ShopGoodsReqMainDTO {
	private String AppId;
	private int PageIndex;
	private int PageSize;
	private int OrderState;
	/**
	 * The bounds are boxed so a missing bound stays null; the list fragment passes null for a
	 * blank filter field.
	 */
	private Double MinPrice;
	private Double MaxPrice;

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public void setPageIndex(int pageIndex) {
		this.PageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.PageSize = pageSize;
	}

	public void setOrderState(int orderState) {
		this.OrderState = orderState;
	}

	public void setMinPrice(Double minPrice) {
		this.MinPrice = minPrice;
	}

	public void setMaxPrice(Double maxPrice) {
		this.MaxPrice = maxPrice;
	}
}
