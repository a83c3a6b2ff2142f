/*
 * Collect reply; only the result code has a getter, and the message has none.
 */
package com.jh.qgp.goods.dto;

/**
 * 商品收藏返回
 */
public class CollectGoodsResDTO {
	private int ResultCode;
	private String Message;

	public int getResultCode() {
		return ResultCode;
	}
}
