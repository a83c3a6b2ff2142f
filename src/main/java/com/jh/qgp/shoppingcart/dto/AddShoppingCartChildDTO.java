/*
 * Write-only cart line. ShoppingCartPopView fills it with the quantity "1" as text, the product
 * id, a "size,color" pair, the product's app id in both AppId and EsAppId, the login user and the
 * chosen stock id.
 */
package com.jh.qgp.shoppingcart.dto;

/**
 * 购物车商品项
 */
public class AddShoppingCartChildDTO {
	private String CommodityNumber;
	private String CommodityId;
	private String SizeAndColorId;
	private String AppId;
	private String EsAppId;
	private String UserId;
	private String CommodityStockId;

	public void setCommodityNumber(String commodityNumber) {
		this.CommodityNumber = commodityNumber;
	}

	public void setCommodityId(String commodityId) {
		this.CommodityId = commodityId;
	}

	public void setSizeAndColorId(String sizeAndColorId) {
		this.SizeAndColorId = sizeAndColorId;
	}

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public void setEsAppId(String esAppId) {
		this.EsAppId = esAppId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public void setCommodityStockId(String commodityStockId) {
		this.CommodityStockId = commodityStockId;
	}
}
