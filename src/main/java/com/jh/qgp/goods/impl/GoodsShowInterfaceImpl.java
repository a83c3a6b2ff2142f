/*
 * Starts the goods detail and shop goods list screens and reads their parameters back from the
 * receiving activity's Intent. The start and read methods share the private key constants, so a
 * key changed on one side must match on the other.
 */
package com.jh.qgp.goods.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jh.qgp.goods.activity.GoodsDetailActivity;
import com.jh.qgp.goodsinterface.dto.GoodsTransInfo;

/**
 * 打开商品详情、店铺商品列表, 并从界面的Intent中取出参数
 */
public class GoodsShowInterfaceImpl {
	private static final String COMMODITY_INFO = "commodityInfo";
	private static final String COMMODITY_ID = "commodityId";
	private static final String SHOP_NAME = "shopName";
	private static final String SHOP_APP_ID = "shopAppId";

	public static void startGoodsDetail(Context context, GoodsTransInfo info) {
		// The detail screen gets the commodity id twice, inside the serialized info and as a plain
		// string; NEW_TASK lets a context that is not an activity start it.
		context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra(COMMODITY_INFO, info)
				.putExtra(COMMODITY_ID, info.getCommodityId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void startShopGoodsList(Context context, Class<? extends Activity> screen, String shopName,
			String shopAppId) {
		context.startActivity(new Intent(context, screen).putExtra(SHOP_NAME, shopName)
				.putExtra(SHOP_APP_ID, shopAppId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static GoodsTransInfo getIntentCommodityInfo(Activity activity) {
		return (GoodsTransInfo) activity.getIntent().getSerializableExtra(COMMODITY_INFO);
	}

	public static String getIntentCommodityId(Activity activity) {
		return activity.getIntent().getStringExtra(COMMODITY_ID);
	}

	public static String getShopName(Activity activity) {
		return activity.getIntent().getStringExtra(SHOP_NAME);
	}

	/**
	 * Returns the shop app id that was passed in, which is null when the menu item named none.
	 */
	public static String getShopAddId(Activity activity) {
		return activity.getIntent().getStringExtra(SHOP_APP_ID);
	}
}
