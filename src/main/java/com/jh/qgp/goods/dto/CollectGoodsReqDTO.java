/*
 * Write-only request naming the channel, commodity and user when a commodity is collected.
 */
package com.jh.qgp.goods.dto;

/**
 * 商品收藏请求
 */
public class CollectGoodsReqDTO {
	private String ChannelId;
	private String CommodityId;
	private String UserId;

	public void setChannelId(String channelId) {
		this.ChannelId = channelId;
	}

	public void setCommodityId(String commodityId) {
		this.CommodityId = commodityId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}
}
