/*
 * Result of the pre-purchase check, carrying an id and a price.
 */
package com.jh.qgp.goods.dto;

/**
 * 商品校验结果: Id为空表示不可购买
 */
public class CheckPromotionResDTO {
	private String Id;
	private double Price;

	public String getId() {
		return Id;
	}

	public double getPrice() {
		return Price;
	}
}
