/*
 * Conditions for removing collects: one user and channel, one ColType and a list of keys, so
 * several items of one kind can be removed in a single request.
 */
package com.jh.qgp.goods.dto.shop;

import java.util.List;

/**
 * 取消收藏条件; ColType 1为商品, 2为店铺
 */
public class DeleteCollectReqMainDTO {
	private String ChannelId;
	private String UserId;
	private int ColType;
	private List<String> ColKeyList;

	public void setChannelId(String channelId) {
		this.ChannelId = channelId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public void setColType(int colType) {
		this.ColType = colType;
	}

	public void setColKeyList(List<String> colKeyList) {
		this.ColKeyList = colKeyList;
	}
}
