/*
 * Wraps one cart line in SscDto to form the add-to-cart request.
 */
package com.jh.qgp.shoppingcart.dto;

/**
 * 加入购物车请求
 */
public class MyShoppingCartItemsSDTO {
	private AddShoppingCartChildDTO SscDto;

	public void setSscDto(AddShoppingCartChildDTO sscDto) {
		this.SscDto = sscDto;
	}
}
