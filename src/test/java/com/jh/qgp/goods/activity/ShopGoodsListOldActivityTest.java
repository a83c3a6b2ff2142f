/*
 * Runs the older shop goods list screen against the same server data as the newer one. It checks
 * pages of 20 with more loaded on pull, sorting that reloads from the first page, and collecting
 * the shop. The refusal tests check that a collect or uncollect the server rejects shows the
 * server's message and leaves the button state unchanged. The last test uncollects through a newer
 * list screen of the same shop, so the older screen still shows the shop as collected.
 */
package com.jh.qgp.goods.activity;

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
import org.robolectric.shadows.ShadowDialog;

import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jh.qgp.ShopTestSupport;
import com.jh.qgp.goods.impl.GoodsShowInterfaceImpl;
import com.jh.qgp.view.PullToRefreshViewBtp;
import com.pelmedor.commonlib.R;

@RunWith(RobolectricTestRunner.class)
public class ShopGoodsListOldActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ShopTestSupport.startServer();
	}

	@Test
	public void loadsPagesSortsAndCollects() throws Exception {
		login("u3");
		GoodsShowInterfaceImpl.startShopGoodsList(app, ShopGoodsListOldActivity.class, null, "shop-a");
		ShopGoodsListOldActivity a = Robolectric
				.buildActivity(ShopGoodsListOldActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		GridView grid = a.findViewById(R.id.gridview);
		// The first page holds twenty items, and the loading dialog must be dismissed once it
		// arrives.
		waitFor(() -> grid.getAdapter().getCount() == 20);
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// With no name passed in, the title comes from the server's shop data.
		assertEquals("鲜果小铺", ((TextView) a.findViewById(R.id.include_nav_textview_title)).getText().toString());
		((PullToRefreshViewBtp) a.findViewById(R.id.pulltoRefresh_commongoodslist)).loadAddMore();
		// The second page brings the total to 25.
		waitFor(() -> grid.getAdapter().getCount() == 25);
		// Changing the sort reloads from the first page, so the count drops back to 20 and the
		// no-data view stays hidden.
		a.findViewById(R.id.qgp_sort_price_desc).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 20 && a.findViewById(R.id.qgp_nonetdata).getVisibility() == View.GONE);

		View collect = a.findViewById(R.id.include_nav_save_button_collect);
		collect.performClick();
		waitForToast("收藏成功");
		assertTrue(collect.isSelected());
	}

	@Test
	public void refusedCollectKeepsStateAndShowsServerMessage() throws Exception {
		login("u3");
		// The server does not know shop-x, so the list shows its no-data view and collecting is
		// refused.
		GoodsShowInterfaceImpl.startShopGoodsList(app, ShopGoodsListOldActivity.class, "旧店", "shop-x");
		ShopGoodsListOldActivity a = Robolectric
				.buildActivity(ShopGoodsListOldActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		waitFor(() -> a.findViewById(R.id.qgp_nonetdata).getVisibility() == View.VISIBLE);
		View collect = a.findViewById(R.id.include_nav_save_button_collect);
		collect.performClick();
		// The toast text is the message the server returned.
		waitForToast("店铺不存在");
		assertTrue(!collect.isSelected());
	}

	@Test
	public void refusedUncollectKeepsStateAndShowsServerMessage() throws Exception {
		login("u3");
		GoodsShowInterfaceImpl.startShopGoodsList(app, ShopGoodsListOldActivity.class, null, "shop-a");
		View collect = Robolectric.buildActivity(ShopGoodsListOldActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get().findViewById(R.id.include_nav_save_button_collect);
		collect.performClick();
		waitForToast("收藏成功");
		// A second screen of the newer list class reads the collected state from the server and
		// uncollects. The first screen still shows the shop as collected.
		GoodsShowInterfaceImpl.startShopGoodsList(app, ShopGoodsListActivity.class, null, "shop-a");
		View other = Robolectric.buildActivity(ShopGoodsListActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get().findViewById(R.id.include_nav_save_button_collect);
		waitFor(() -> other.isSelected());
		other.performClick();
		waitForToast("取消收藏");
		// The old screen's button is still selected, so its click tries to uncollect. The server
		// answers that the shop is not collected, and the button stays selected instead of
		// flipping.
		collect.performClick();
		waitForToast("未收藏");
		assertTrue(collect.isSelected());
	}
}
