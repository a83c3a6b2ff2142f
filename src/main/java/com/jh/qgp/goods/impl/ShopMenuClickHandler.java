/*
 * Receives template click events on the main thread and opens the shop goods list, titled with the
 * item's name, for menu items that belong to this component.
 */
package com.jh.qgp.goods.impl;

import org.json.JSONObject;

import com.jh.qgp.goods.activity.ShopGoodsListActivity;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

/**
 * 菜单点击: business 为商城组件名的菜单项打开店铺商品列表, 店铺为扩展信息中的 ShopAppId (无时为本应用的店铺)
 */
public class ShopMenuClickHandler {
	public static final ShopMenuClickHandler INSTANCE = new ShopMenuClickHandler();

	public void onEventMainThread(ClickEvent event) {
		// Checks the type before casting, so clicks on other objects or other businesses are
		// ignored.
		if (!(event.getObject() instanceof JHMenuItem)
				|| !"qgppubliccomponent".equals(((JHMenuItem) event.getObject()).getBusiness())) {
			return;
		}
		JHMenuItem item = (JHMenuItem) event.getObject();
		String shopAppId = null;
		try {
			// optString with a null default keeps shopAppId null when the key is absent; for
			// example, {"ShopAppId":"x"} gives "x".
			shopAppId = new JSONObject(item.getExtended()).optString("ShopAppId", null);
		} catch (Exception e) {
			// no shop named: the app's own shop
		}
		GoodsShowInterfaceImpl.startShopGoodsList(event.getContext(), ShopGoodsListActivity.class, item.getName(), shopAppId);
	}
}
