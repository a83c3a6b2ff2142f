/*
 * Request naming the activity, commodity and user for an appointment check;
 * SaveAppointReqDTO.AppointDto extends it with a verify code.
 */
package com.jh.qgp.goods.dto;

/**
 * 预约校验请求
 */
public class CheckAppointReqDTO {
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
