/*
 * Detail request tied to an activity; GoodsDetailsModel fills ActId from the incoming
 * GoodsTransInfo and leaves the user unset.
 */
package com.jh.qgp.goods.dto;

/**
 * 按活动ID的商品详情请求
 */
public class GoodsDetailReqDTOByActId {
	private String ActId;
	private String CommodityId;
	private String UserId;

	public void setActId(String actId) {
		this.ActId = actId;
	}

	public void setCommodityId(String commodityId) {
		this.CommodityId = commodityId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}
}
