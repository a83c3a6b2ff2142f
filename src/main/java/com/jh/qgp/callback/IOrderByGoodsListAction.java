/*
 * Sort actions for goods lists. NorSort takes a free-form argument; the other sorts take none.
 */
package com.jh.qgp.callback;

/**
 * 商品列表排序: 销量、价格升序、价格降序、筛选、默认
 */
public interface IOrderByGoodsListAction {
	void salesSort();

	void priceSort();

	void priceDescSort();

	void moreChooseSort();

	void NorSort(Object obj);
}
