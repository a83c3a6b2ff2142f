/*
 * Covers the shop goods list screen of ShopGoodsListActivity. It checks opening from a main menu
 * click event, paging, sorting and price filtering of the grid, and the empty-shop view. It also
 * checks collecting with login required, the share panel and back handling, and keeping one shop's
 * events out of another open shop screen. The last test checks which detail request a goods item
 * uses. Screens are opened through GoodsShowInterfaceImpl so the intent extras are the app's own,
 * and every server reply is waited for through ShopTestSupport.waitFor.
 */
package com.jh.qgp.goods.factory.shop;

import static com.jh.qgp.ShopTestSupport.login;
import static com.jh.qgp.ShopTestSupport.waitFor;
import static com.jh.qgp.ShopTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.jh.common.login.LoginActivity;
import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.qgp.ShopTestSupport;
import com.jh.qgp.goods.activity.GoodsDetailActivity;
import com.jh.qgp.goods.activity.ShopGoodsListActivity;
import com.jh.qgp.goods.dto.shop.CommodityListDTO;
import com.jh.qgp.goods.impl.GoodsShowInterfaceImpl;
import com.jh.qgp.view.PullToRefreshViewBtp;
import com.jh.stub.StubServer;
import com.jh.templateinterface.event.ClickEvent;
import com.pelmedor.commonlib.R;

@RunWith(RobolectricTestRunner.class)
public class ShopGoodsListFragmentTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ShopTestSupport.startServer();
	}

	/**
	 * Mirrors how the app opens the list: the start call records an intent on the application, and
	 * that intent is taken back to build and set up the activity.
	 */
	private ActivityController<ShopGoodsListActivity> open(String shopName, String shopId) {
		GoodsShowInterfaceImpl.startShopGoodsList(app, ShopGoodsListActivity.class, shopName, shopId);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(ShopGoodsListActivity.class, intent).setup();
	}

	/**
	 * Grid adapter items are CommodityListDTO, so a position can be read back as goods.
	 */
	private static CommodityListDTO item(GridView grid, int i) {
		return (CommodityListDTO) grid.getAdapter().getItem(i);
	}

	@Test
	public void shopMenuItemOpensItsShop() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// The click event carries the calling activity as context and the menu entry as its
		// object; posting it through EventControler is what starts the shop screen.
		ClickEvent click = new ClickEvent("", 0);
		click.setContext(home);
		click.setObject(MenuControllerImpl.getInstance().getMainMenu().get("shop"));
		EventControler.getDefault().post(click);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ShopGoodsListActivity.class.getName(), intent.getComponent().getClassName());
		// The shop id from the menu entry is passed under the shopAppId extra.
		assertEquals("shop-a", intent.getStringExtra("shopAppId"));
	}

	@Test
	public void loadsPagesAndSorts() throws Exception {
		Activity a = open("", "shop-a").get();
		GridView grid = a.findViewById(R.id.gridview);
		// The adapter may still be null before the first reply, so it is checked before counting.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
		TextView title = a.findViewById(R.id.include_nav_textview_title);
		assertEquals("鲜果小铺", title.getText().toString());
		PullToRefreshViewBtp pull = a.findViewById(R.id.pulltoRefresh_commongoodslist);
		pull.loadAddMore();
		waitFor(() -> grid.getAdapter().getCount() == 25);
		// Each sort click reloads the first twenty. Ascending price puts 5.0 first, and descending
		// price puts 53.5 first.
		a.findViewById(R.id.qgp_sort_price_asc).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 20 && item(grid, 0).getPrice() == 5.0);
		a.findViewById(R.id.qgp_sort_price_desc).performClick();
		waitFor(() -> item(grid, 0).getPrice() == 53.5);
		a.findViewById(R.id.qgp_sort_sales).performClick();
		waitFor(() -> "山竹礼盒".equals(item(grid, 0).getName()));
		((EditText) a.findViewById(R.id.qgp_filter_min)).setText("10");
		((EditText) a.findViewById(R.id.qgp_filter_max)).setText("20");
		// The filter uses the min and max typed just above. Five goods of shop-a fall within 10 to
		// 20 inclusive, and each one shown must be inside that range.
		a.findViewById(R.id.qgp_sort_filter).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 5);
		for (int i = 0; i < 5; i++) {
			assertTrue(item(grid, i).getPrice() >= 10 && item(grid, i).getPrice() <= 20);
		}
		// Default order restores the first page with g01 at the top.
		a.findViewById(R.id.qgp_sort_default).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 20 && "g01".equals(item(grid, 0).getId()));
	}

	@Test
	public void shopWithoutGoodsShowsNoData() throws Exception {
		// shop-b has no goods, so the no-data view and its text appear. The title is the server's
		// shop name, not the one passed in.
		Activity a = open("空空", "shop-b").get();
		View noData = a.findViewById(R.id.qgp_nonetdata);
		waitFor(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals("暂无商品", ((TextView) a.findViewById(R.id.no_data_tv)).getText().toString());
		assertEquals("空空杂货店", ((TextView) a.findViewById(R.id.include_nav_textview_title)).getText().toString());
	}

	@Test
	public void collectAndUncollectShop() throws Exception {
		ActivityController<ShopGoodsListActivity> c = open("鲜果小铺", "shop-a");
		// With no user logged in, collecting opens the login screen instead of calling the server.
		c.get().findViewById(R.id.include_nav_save_button_collect).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		c.destroy();

		login("u1");
		c = open("鲜果小铺", "shop-a");
		View collect = c.get().findViewById(R.id.include_nav_save_button_collect);
		collect.performClick();
		waitForToast("收藏成功");
		assertTrue(collect.isSelected());
		// Each accepted click flips the selected state once its toast has been shown.
		collect.performClick();
		waitForToast("取消收藏");
		assertFalse(collect.isSelected());
		collect.performClick();
		waitForToast("收藏成功");
		c.destroy();

		// A newly opened screen reads the collected state from the server and selects its button
		// without a click.
		View reopened = open("鲜果小铺", "shop-a").get().findViewById(R.id.include_nav_save_button_collect);
		waitFor(() -> reopened.isSelected());
	}

	@Test
	public void refusedCollectKeepsStateAndShowsServerMessage() throws Exception {
		login("u1");
		// The server does not know shop-x: the list is empty, and the collect is refused with the
		// server's own message, leaving the button unselected.
		Activity a = open("旧店", "shop-x").get();
		waitFor(() -> a.findViewById(R.id.qgp_nonetdata).getVisibility() == View.VISIBLE);
		View collect = a.findViewById(R.id.include_nav_save_button_collect);
		collect.performClick();
		waitForToast("店铺不存在");
		assertFalse(collect.isSelected());
	}

	@Test
	public void refusedUncollectKeepsStateAndShowsServerMessage() throws Exception {
		login("u2");
		View collect = open("鲜果小铺", "shop-a").get().findViewById(R.id.include_nav_save_button_collect);
		collect.performClick();
		waitForToast("收藏成功");
		// A second screen of the same shop uncollects while the first still shows the shop as
		// collected. The first screen's click then tries to uncollect, the server says the shop is
		// not collected, and that button stays selected.
		View other = open("鲜果小铺", "shop-a").get().findViewById(R.id.include_nav_save_button_collect);
		waitFor(() -> other.isSelected());
		other.performClick();
		waitForToast("取消收藏");
		collect.performClick();
		waitForToast("未收藏");
		assertTrue(collect.isSelected());
	}

	@Test
	public void shareThenBackClosesPanelFirst() throws Exception {
		Activity a = open("鲜果小铺", "shop-a").get();
		// The save button in the navigation opens the share panel as a popup.
		a.findViewById(R.id.include_nav_save_button_save).performClick();
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		// The first back press only closes the panel; the screen finishes on the second.
		a.findViewById(R.id.include_nav_save_button_return).performClick();
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.include_nav_save_button_return).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void otherShopsEventsStayThere() throws Exception {
		login("u1");
		// shop-b is collected first, then shop-a and shop-b are opened again. shop-b's collected
		// state and empty grid must not change the shop-a screen: its button stays unselected, its
		// grid stays visible, and collecting it still works.
		ActivityController<ShopGoodsListActivity> c = open("", "shop-b");
		c.get().findViewById(R.id.include_nav_save_button_collect).performClick();
		waitForToast("收藏成功");
		c.destroy();
		Activity a = open("鲜果小铺", "shop-a").get();
		GridView grid = a.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
		Activity b = open("", "shop-b").get();
		waitFor(() -> b.findViewById(R.id.include_nav_save_button_collect).isSelected()
				&& b.findViewById(R.id.qgp_nonetdata).getVisibility() == View.VISIBLE);
		View collect = a.findViewById(R.id.include_nav_save_button_collect);
		assertFalse(collect.isSelected());
		assertEquals(View.VISIBLE, grid.getVisibility());
		collect.performClick();
		waitFor(() -> collect.isSelected());
	}

	@Test
	public void activityGoodsOpenByActivity() throws Exception {
		Activity a = open("", "shop-a").get();
		GridView grid = a.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
		// Requests are cleared after the list has loaded, so only the detail requests are left to
		// check.
		StubServer.requests.clear();
		for (int i : new int[] { 0, 2 }) {
			// Each click starts a detail screen. Waiting for its price to match the list price
			// shows the reply arrived before the next click.
			grid.performItemClick(null, i, i);
			Activity d = Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
			String price = "¥" + item(grid, i).getPrice();
			waitFor(() -> price.equals(((TextView) d.findViewById(R.id.qgp_detail_price)).getText().toString()));
		}
		List<String> asked = new ArrayList<String>();
		for (StubServer.Request r : StubServer.requests) {
			if (r.path.contains("GetCommodityDetails")) {
				// Keeps only the last path segment, which names the endpoint.
				asked.add(r.path.substring(r.path.lastIndexOf('/') + 1));
			}
		}
		// In click order, item 0 used the plain detail request and item 2 the request by activity
		// id.
		assertEquals(List.of("GetCommodityDetails", "GetCommodityDetailsByActId"), asked);
	}
}
