/*
 * Serializable pair of a product id and an activity id, so both can be carried between screens.
 */
package com.jh.qgp.goodsinterface.dto;

import java.io.Serializable;

/**
 * 界面间传递的商品信息
 */
public class GoodsTransInfo implements Serializable {
	private String CommodityId;
	private String ActId;

	public String getCommodityId() {
		return CommodityId;
	}

	public void setCommodityId(String commodityId) {
		this.CommodityId = commodityId;
	}

	public String getActId() {
		return ActId;
	}

	public void setActId(String actId) {
		this.ActId = actId;
	}
}
