/*
 * Request to collect a shop for a user in a channel; ISCollectShopReqDTO reuses the same fields to
 * ask whether the shop is already collected.
 */
package com.jh.qgp.goods.dto.shop;

/**
 * 店铺收藏请求
 */
public class CollectShopReqDTO {
	private String AppId;
	private String UserId;
	private String ChannelId;

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public void setChannelId(String channelId) {
		this.ChannelId = channelId;
	}
}
