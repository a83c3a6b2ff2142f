/*
 * Shop collect reply with a numeric result code and a message.
 */
package com.jh.qgp.goods.dto.shop;

/**
 * 店铺收藏返回
 */
public class CollectShopResDTO {
	private int ResultCode;
	private String Message;

	public int getResultCode() {
		return ResultCode;
	}

	public String getMessage() {
		return Message;
	}
}
