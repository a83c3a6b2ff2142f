/*
 * The shop info reply: icon URL, contact URL, and detail image URL.
 */
package com.jh.qgp.bussiness;

/**
 * 商家基本信息: 图标、联系方式、详情大图
 */
public class BussinessBaseResDTO {
	private String PicUrl;
	private String ContactUrl;
	private String DetailPicUrl;

	public String getPicUrl() {
		return PicUrl;
	}

	public String getContactUrl() {
		return ContactUrl;
	}

	public String getDetailPicUrl() {
		return DetailPicUrl;
	}
}
