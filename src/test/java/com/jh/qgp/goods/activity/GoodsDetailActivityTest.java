/*
 * Opens the goods detail screen through GoodsShowInterfaceImpl and checks it against server data.
 * It covers the name, price and comment paging, the member price after the screen comes back, and
 * collecting, cart and buy. It also covers the attribute popup for goods with several attributes,
 * seckill reminders scheduled with AlarmManager, and appointment behind a four-character code.
 * Every network result arrives asynchronously, so assertions wait through ShopTestSupport.waitFor
 * instead of reading views at once.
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.qgp.ShopTestSupport;
import com.jh.qgp.core.CoreApi;
import com.jh.qgp.goods.impl.GoodsShowInterfaceImpl;
import com.jh.qgp.goodsinterface.dto.GoodsTransInfo;
import com.pelmedor.commonlib.R;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ShopTestSupport.startServer();
	}

	/**
	 * Starts the detail screen the way the app does, then builds it from the intent that call
	 * recorded on the application; only the seckill test passes an actId.
	 */
	private ActivityController<GoodsDetailActivity> open(String commodityId, String actId) {
		GoodsTransInfo info = new GoodsTransInfo();
		info.setCommodityId(commodityId);
		info.setActId(actId);
		GoodsShowInterfaceImpl.startGoodsDetail(app, info);
		return Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	private static String text(GoodsDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailCollectCartBuyAndComments() throws Exception {
		login("u1");
		ActivityController<GoodsDetailActivity> c = open("g01", null);
		GoodsDetailActivity a = c.get();
		ListView comments = a.findViewById(R.id.qgp_detail_comments);
		// The first page of comments holds ten. Waiting on both name and count means the price is
		// not read before the detail reply has been bound.
		waitFor(() -> "苹果礼盒".equals(text(a, R.id.qgp_detail_name)) && comments.getAdapter().getCount() == 10);
		assertEquals("¥5.0", text(a, R.id.qgp_detail_price));
		a.findViewById(R.id.qgp_detail_more_comments).performClick();
		// Loading more brings the list to twelve, and reloading returns it to the first page of
		// ten.
		waitFor(() -> comments.getAdapter().getCount() == 12);
		a.findViewById(R.id.qgp_detail_reload_comments).performClick();
		waitFor(() -> comments.getAdapter().getCount() == 10);

		// After the screen goes through stop and restart, the price text must gain the member
		// price, so the refresh also runs on coming back, not only on first creation.
		c.pause().stop().restart().start().resume();
		waitFor(() -> text(a, R.id.qgp_detail_price).contains("会员价¥4.5"));

		View collect = a.findViewById(R.id.include_nav_save_button_collect);
		// The first click collects and selects the button; the second click uncollects.
		collect.performClick();
		waitForToast("收藏成功");
		assertTrue(collect.isSelected());
		collect.performClick();
		waitForToast("取消收藏");

		a.findViewById(R.id.qgp_detail_cart).performClick();
		waitForToast("加入购物车成功");
		// Buy checks that the goods can be bought and echoes the current price of 5.0.
		a.findViewById(R.id.qgp_detail_buy).performClick();
		waitForToast("可以购买，价格¥5.0");
	}

	@Test
	public void multiAttributeGoodsOpensAttributePopup() throws Exception {
		login("u5");
		GoodsDetailActivity a = open("g02", null).get();
		waitFor(() -> "香蕉".equals(text(a, R.id.qgp_detail_name)));
		// For g02 the cart button opens a popup listing attribute rows with their stock instead of
		// adding directly.
		a.findViewById(R.id.qgp_detail_cart).performClick();
		waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
		assertEquals("黄 500g (库存3)", ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).getAdapter().getItem(0));
	}

	@Test
	public void seckillReminderAndAppointment() throws Exception {
		login("u2");
		// act-1 makes this a seckill item, and the activity section becomes visible.
		GoodsDetailActivity a = open("g03", "act-1").get();
		waitFor(() -> a.findViewById(R.id.qgp_detail_act).getVisibility() == View.VISIBLE);

		// Setting the reminder happens at once: the toast and the alarm exist right after the
		// click.
		a.findViewById(R.id.qgp_detail_remind).performClick();
		assertEquals("已设置秒杀提醒", ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The test treats the activity as starting 120 minutes ahead, so the lead is 120 min minus
		// the time until the alarm. That lead must match notify time plus the server clock offset
		// within 10 s; for example, an alarm 105 min away gives a 15 min lead, which fits a 15 min
		// notify time with no offset.
		long lead = 120 * 60000L - (alarm.getTriggerAtMs() - System.currentTimeMillis());
		assertTrue(Math.abs(lead - CoreApi.getInstance().getNotifyTime() - CoreApi.getInstance().getcompareServerTime()) < 10000);
		// Firing the alarm must post exactly one notification.
		alarms.fireAlarm(alarm);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		// A second click cancels the reminder.
		a.findViewById(R.id.qgp_detail_remind).performClick();
		assertEquals("已取消秒杀提醒", ShadowToast.getTextOfLatestToast());

		Button appoint = a.findViewById(R.id.qgp_detail_appoint);
		TextView code = a.findViewById(R.id.qgp_detail_code);
		EditText input = a.findViewById(R.id.qgp_detail_code_input);
		// The first appoint click only fetches a four-character code.
		appoint.performClick();
		waitFor(() -> code.getText().length() == 4);
		// A wrong entry is refused with a toast.
		input.setText("x");
		appoint.performClick();
		waitForToast("验证码错误");
		// Clearing the code first lets the wait below see the refreshed code arrive.
		code.setText("");
		a.findViewById(R.id.qgp_detail_code_refresh).performClick();
		waitFor(() -> code.getText().length() == 4);
		// Copying the shown code in succeeds, and the button text then shows the appointment is
		// made.
		input.setText(code.getText());
		appoint.performClick();
		waitForToast("预约成功");
		assertEquals("已预约", appoint.getText().toString());
		// Once appointed, the next click is refused as a repeat even with the input empty.
		input.setText("");
		appoint.performClick();
		waitForToast("您已预约过该商品");
	}

	@Test
	public void unknownGoodsIsReportedExpired() throws Exception {
		// No login is needed: an id the server does not know is reported as taken down.
		open("nope", null);
		waitForToast("该商品已下架");
	}
}
