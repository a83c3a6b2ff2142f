/*
 * Request body for adding to the cart, wrapping one child item under SscDto.
 */
package com.jh.qgp.goods.dto;

import com.jh.qgp.shoppingcart.dto.AddShoppingCartChildDTO;

/**
 * 商品详情加入购物车请求
 */
public class AddShopCartReqDTO {
	private AddShoppingCartChildDTO SscDto;

	public void setSscDto(AddShoppingCartChildDTO sscDto) {
		this.SscDto = sscDto;
	}
}
