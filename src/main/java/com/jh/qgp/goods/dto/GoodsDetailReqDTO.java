/*
 * Detail request; GoodsDetailsModel sets the user only in its getGoodsDetailReqDTONew variant.
 */
package com.jh.qgp.goods.dto;

/**
 * 商品详情请求; UserId为空时不返回会员信息
 */
public class GoodsDetailReqDTO {
	private String CommodityId;
	private String UserId;

	public void setCommodityId(String commodityId) {
		this.CommodityId = commodityId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}
}
