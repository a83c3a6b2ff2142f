/*
 * Serializable holder of order and commodity details that offers only getters. No code in this
 * class assigns its fields.
 */
package com.jh.webviewinterface.dto;

import java.io.Serializable;

/** 订单/商品分享信息 */
public class OrderInformationDto implements Serializable {
	/**
	 * Fixed version id for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	private String orderId;
	private String appId;
	private String commodityName;
	private String commodityId;
	private String pic;

	public String getOrderId() {
		return orderId;
	}

	public String getAppId() {
		return appId;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public String getPic() {
		return pic;
	}
}
