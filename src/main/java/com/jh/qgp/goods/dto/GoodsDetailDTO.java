/*
 * Detail payload that adds shop, stock, collect state, a member price and a seckill start time to
 * the list fields. VipPrice is a boxed Double, so it can be null.
 */
package com.jh.qgp.goods.dto;

import com.jh.qgp.goods.dto.shop.CommodityListDTO;

/**
 * 商品详情数据
 */
public class GoodsDetailDTO extends CommodityListDTO {
	private String AppId;
	private int Stock;
	private String AppName;
	private boolean IsCollect;
	private Double VipPrice;
	private long SecKillStartTime;

	public String getAppId() {
		return AppId;
	}

	public int getStock() {
		return Stock;
	}

	public String getAppName() {
		return AppName;
	}

	public boolean isCollect() {
		return IsCollect;
	}

	public Double getVipPrice() {
		return VipPrice;
	}

	public long getSecKillStartTime() {
		return SecKillStartTime;
	}
}
