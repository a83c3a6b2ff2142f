/*
 * The request parameters for a shop's basic info: the app id and MaskPicLocal.
 */
package com.jh.qgp.bussiness;

/**
 * 商家基本信息请求参数
 */
public class BussinessBaseNewReqDTO {
	private String AppId;
	private int MaskPicLocal;

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public void setMaskPicLocal(int maskPicLocal) {
		this.MaskPicLocal = maskPicLocal;
	}
}
