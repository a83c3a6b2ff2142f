/*
 * Declares the user actions a goods detail screen offers, from loading its data to buying.
 */
package com.jh.qgp.goods.callback;

/**
 * 商品详情动作
 */
public interface IGoodsDetailAction {
	void getGoodsDetailsInfo();

	void collectGoods();

	void collctCanleGoods();

	void addShoppingCart();

	void goToBuyGoods();
}
