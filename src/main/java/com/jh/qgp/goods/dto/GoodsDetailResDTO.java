/*
 * Detail reply wrapping a result code, a message and the GoodsDetailDTO in Data.
 */
package com.jh.qgp.goods.dto;

/**
 * 商品详情返回
 */
public class GoodsDetailResDTO {
	private int ResultCode;
	private String Message;
	private GoodsDetailDTO Data;

	public int getResultCode() {
		return ResultCode;
	}

	public String getMessage() {
		return Message;
	}

	public GoodsDetailDTO getData() {
		return Data;
	}
}
