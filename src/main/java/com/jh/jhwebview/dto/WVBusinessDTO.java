/*
 * Parsed by JHWebViewManager.Business, where businessType selects which IBusinessDeal handler
 * runs.
 */
package com.jh.jhwebview.dto;

/** 网页业务调用：业务类型与业务参数（JSON） */
public class WVBusinessDTO {
	private String businessType;
	private String businessJson;

	public String getBusinessType() {
		return businessType;
	}

	public String getBusinessJson() {
		return businessJson;
	}
}
