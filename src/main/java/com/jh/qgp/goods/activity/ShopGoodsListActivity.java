/*
 * An activity that hosts ShopGoodsListFragment full-screen. The Intent carries the shop name and
 * the shop's AppId for the fragment.
 */
package com.jh.qgp.goods.activity;

import android.os.Bundle;

import com.jh.fragment.JHFragmentActivity;
import com.jh.qgp.goods.factory.shop.ShopGoodsListFragment;

/**
 * 店铺商品列表界面: 承载ShopGoodsListFragment, Intent带店铺名称和店铺AppId
 */
public class ShopGoodsListActivity extends JHFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the earlier fragment, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopGoodsListFragment())
					.commit();
		}
	}
}
