/*
 * Read-only response wrapper holding a result code, a message, and the attribute data in Data.
 */
package com.jh.qgp.shoppingcart.dto;

/**
 * 商品属性库存返回
 */
public class CommodityAttrStocksResDTO {
	private int ResultCode;
	private String Message;
	private CommodityAttrDTO Data;

	public int getResultCode() {
		return ResultCode;
	}

	public String getMessage() {
		return Message;
	}

	public CommodityAttrDTO getData() {
		return Data;
	}
}
