/*
 * Builds the shop goods list fragment and puts the controller and model into its fields before it
 * is shown, because the fragment's onCreate registers with the controller's event handler.
 */
package com.jh.qgp.goods.factory.shop;

import android.support.v4.app.Fragment;

import com.jh.goodslisttemplate.interfaces.ITemplateTitleChanged;
import com.jh.qgp.goods.control.ShopGoodsListControllerNew;
import com.jh.qgp.goods.model.ShopGoodsListModelNew;

/**
 * 生成店铺商品列表模板Fragment, unRegister时注销其事件
 */
public class ShopGoodsListFactory {
	/**
	 * Only the latest fragment is kept, so unRegister reaches that one alone.
	 */
	private ShopGoodsListTemplateFragment fragment;

	public Fragment getFragment(ShopGoodsListControllerNew controller, ShopGoodsListModelNew model,
			ITemplateTitleChanged listener) {
		fragment = new ShopGoodsListTemplateFragment();
		fragment.controller = controller;
		fragment.model = model;
		return fragment;
	}

	public void unRegister() {
		if (fragment != null) {
			fragment.controller.getmEventHandler().unregister(fragment);
		}
	}
}
