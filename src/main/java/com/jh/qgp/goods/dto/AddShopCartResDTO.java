/*
 * Add-to-cart reply holding a numeric result code and a server message.
 */
package com.jh.qgp.goods.dto;

/**
 * 加入购物车返回
 */
public class AddShopCartResDTO {
	private int ResultCode;
	private String Message;

	public int getResultCode() {
		return ResultCode;
	}

	public String getMessage() {
		return Message;
	}
}
