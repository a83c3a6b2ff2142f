/*
 * Opens a shop's goods list through GoodsShowInterfaceImpl and then presses the add-to-cart button
 * in grid item views. Results are checked in ShopBackend.carts and in toasts. Item 0 goes straight
 * to the cart. Item 1 opens a popup list of stock choices: the second choice is refused with a
 * toast and the first is added. Without a login, the same button starts LoginActivity instead.
 */
package com.jh.qgp.shoppingcart.controller;

import static com.jh.qgp.ShopTestSupport.login;
import static com.jh.qgp.ShopTestSupport.waitFor;
import static com.jh.qgp.ShopTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.jh.common.login.LoginActivity;
import com.jh.qgp.ShopTestSupport;
import com.jh.qgp.goods.activity.ShopGoodsListActivity;
import com.jh.qgp.goods.impl.GoodsShowInterfaceImpl;
import com.jh.stub.ShopBackend;
import com.pelmedor.commonlib.R;

/** Adding to the cart from a goods list item's button. */
@RunWith(RobolectricTestRunner.class)
public class CommodityAttrControllerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		ShopTestSupport.startServer();
		// startShopGoodsList only fires an intent from the application context. The next line
		// catches it with getNextStartedActivity and builds the activity from it, so the screen
		// gets the extras the call put there.
		GoodsShowInterfaceImpl.startShopGoodsList(app, ShopGoodsListActivity.class, "鲜果小铺", "shop-a");
		Activity a = Robolectric.buildActivity(ShopGoodsListActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		grid = a.findViewById(R.id.gridview);
		// The adapter may still be null before loading, so it is checked first; 20 is the size of
		// the first page served.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
	}

	private void clickCart(int position) {
		// Gets a new item view for the position from the adapter instead of an on-screen child, so
		// any position works, and clicks that view's cart button.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.qgp_goods_addcart).performClick();
	}

	@Test
	public void directAddAndAttributePopup() throws Exception {
		login("u4");
		clickCart(0);
		waitForToast("加入购物车成功");
		assertEquals(1, ShopBackend.carts.get("u4").size());

		clickCart(1);
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
		ListView stocks = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("黄 500g (库存3)", stocks.getAdapter().getItem(0));
		// Picks position 1 in the stock list. The toast that follows shows the choice was refused,
		// and the cart keeps one item.
		stocks.performItemClick(null, 1, 1);
		waitForToast("库存不足");
		clickCart(1);
		waitFor(() -> shadowOf(app).getLatestPopupWindow().isShowing());
		((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
		waitForToast("加入购物车成功");
		// Two entries: the direct add of item 0 and the first stock choice of item 1. The refused
		// choice added nothing.
		assertEquals(2, ShopBackend.carts.get("u4").size());
	}

	@Test
	public void notLoggedInOpensLogin() {
		clickCart(0);
		// This test never logs in, so the click must start LoginActivity, and the intent must
		// carry FLAG_ACTIVITY_NEW_TASK.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
