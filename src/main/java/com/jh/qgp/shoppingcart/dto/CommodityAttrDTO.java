/*
 * Read-only response data: a product, its app id, and one StockDTO per size and color combination.
 */
package com.jh.qgp.shoppingcart.dto;

import java.util.List;

/**
 * 商品属性及各属性组合的库存
 */
public class CommodityAttrDTO {
	private String CommodityId;
	private String AppId;
	/**
	 * The popup lists these in this order and maps a tapped row back by index, so the list must
	 * not change while it is shown.
	 */
	private List<StockDTO> Stocks;

	public String getCommodityId() {
		return CommodityId;
	}

	public String getAppId() {
		return AppId;
	}

	public List<StockDTO> getStocks() {
		return Stocks;
	}

	/** 一种尺寸颜色组合的库存 */
	public static class StockDTO {
		private String Id;
		private String Size;
		private String Color;
		private int Stock;

		public String getId() {
			return Id;
		}

		public String getSize() {
			return Size;
		}

		public String getColor() {
			return Color;
		}

		public int getStock() {
			return Stock;
		}
	}
}
