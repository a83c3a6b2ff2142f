/*
 * Routes menu clicks by posting a ClickEvent that carries a plain Activity and an item, then
 * checks where the home's receiver sends it. The item is either a menu item looked up by id in
 * MenuControllerImpl's main menu or the object passed in. A click can end in a started activity, a
 * toast, or a call to the web-view or Cordova starter registered in setUp. Those starters only
 * append a line to opened, so routes that open pages are checked by the text of that line. Tests
 * that log in log out again in finally so the login state does not leak into other tests.
 */
package com.jh.placerTemplate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jh.collect.manager.DataCollectManager;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.newsinterface.constants.NewsConstants;
import com.jh.news.news.activity.NewsColumnActivity;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.stub.StubServer;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.interfaces.IStartJHWebViewActivity;
import com.pelmedor.cordovaInterface.Interface.IStartCordovaActivity;
import com.pelmedor.cordovaInterface.constants.CordovaConstants;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Menu clicks posted as ClickEvent reach their routes through the home's event receiver. */
@RunWith(RobolectricTestRunner.class)
public class JHMenuItemClickImplTest {
	private Activity activity;
	private final List<String> opened = new ArrayList<String>();

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Both starters are registered before every test and only record a line, "web <url>" or
		// "cordova <url> <title>", instead of opening a screen.
		ImplerControl.getInstance().register("jhwebview", "IStartJHWebViewActivity", new IStartJHWebViewActivity() {
			@Override
			public void startJHWebViewActivity(Context context, JHWebViewData data, boolean isOpenNew) {
				opened.add("web " + data.getUrl());
			}
		});
		ImplerControl.getInstance().register(CordovaConstants.CORDOVA_COMPONENT_NAME, "IStartCordovaActivity",
				new IStartCordovaActivity() {
					@Override
					public void startCordovaActivity(Context context, String launchUrl, String titleName) {
						opened.add("cordova " + launchUrl + " " + titleName);
					}
				});
	}

	/**
	 * A String is taken as a menu id; any other object is sent as it is. The idle lets work the
	 * receiver posts to the main looper finish before the asserts.
	 */
	private void click(Object item) {
		ClickEvent event = new ClickEvent("", 0);
		event.setContext(activity);
		event.setObject(item instanceof String ? MenuControllerImpl.getInstance().getMainMenu().get(item) : item);
		EventControler.getDefault().post(event);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nextStarted() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Returns null when nothing was started.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void newsColumnGoesToTheNewsComponentElseNotSupported() throws Exception {
		click("news");
		Intent column = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsColumnActivity.class.getName(), column.getComponent().getClassName());
		assertEquals("p1", column.getStringExtra("partId"));
		assertEquals("要闻", column.getStringExtra("partName"));

		// Logged in, "contribute" opens its web page with an orgId query instead of the login
		// screen.
		ILoginService.getIntance().login(activity, "u1");
		try {
			click("contribute");
			assertTrue(opened.get(0), opened.get(0).startsWith("web http://127.0.0.1:18080/NewsAddress/MApp/FromApp?orgId="));
		} finally {
			ILoginService.getIntance().logout(activity);
		}

		// The private impls map is reached by reflection to remove the news component for a
		// moment; the finally block puts it back under the same key so other tests still find it.
		Field f = ImplerControl.class.getDeclaredField("impls");
		f.setAccessible(true);
		Map<String, Object> impls = (Map<String, Object>) f.get(ImplerControl.getInstance());
		Object news = impls.remove(NewsConstants.NEWS_COMPONENT_NAME + "/INewsInterface");
		try {
			click("news");
			assertEquals("不支持此功能！", ShadowToast.getTextOfLatestToast());
			// A SideiItemDto gets a different toast from a menu item with no component; the two
			// texts differ only in the exclamation mark, and the asserts compare them exactly.
			click(new SideiItemDto());
			assertEquals("不支持此功能!", ShadowToast.getTextOfLatestToast());
		} finally {
			impls.put(NewsConstants.NEWS_COMPONENT_NAME + "/INewsInterface", news);
		}
	}

	@Test
	public void loginGatesSendTheGuestToLogin() {
		click("contribute");
		assertEquals(LoginActivity.class.getName(), nextStarted());
		click("sign");
		assertEquals(LoginActivity.class.getName(), nextStarted());
		click("office");
		assertEquals(LoginActivity.class.getName(), nextStarted());
	}

	@Test
	public void signedInFunctionGetsTheUserInItsWebPage() {
		ILoginService.getIntance().login(activity, "u1");
		try {
			click("sign");
			assertTrue(opened.get(0), opened.get(0).startsWith("web http://127.0.0.1:18080/home/sign.html?from=menu&account=u1&userId=u1&sessionId="));
			assertTrue(opened.get(0).endsWith("&changeOrg=8c3a6d1e-2f5b-4e90-b7a4-6d2e1c9f0b58&"));
		} finally {
			ILoginService.getIntance().logout(activity);
		}
	}

	@Test
	public void webCordovaAndMissingComponentRoutes() {
		click("custom_web");
		// Removing the entry leaves the Cordova line that follows at index 0.
		assertEquals("web http://127.0.0.1:18080/home/page.html", opened.remove(0));
		List<String> records = DataCollectManager.getRecords();
		// The click is logged as a service record with the item's id appended.
		assertEquals("service:0x0007:custom_web", records.get(records.size() - 1));

		click("cordova");
		assertEquals("cordova file:///android_asset/www/index.html?from=menu 应用", opened.get(0));

		click("luck");
		assertEquals("没有集成相关组件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void browserAdsWallAndAppRoutes() {
		// With moreentry "0" and a URL, the click opens the external browser through ACTION_VIEW.
		JHMenuItem free = item("free", "0", "http://127.0.0.1:18080/home/free.html");
		click(free);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:18080/home/free.html", browser.getDataString());

		// With moreentry "1" and a package that is not installed, the click opens the URL in the
		// web view with extra query parameters; a second click produces the identical line.
		JHMenuItem app = item("trade", "1", "http://127.0.0.1:18080/home/trade.html?id=1");
		app.setPackage("com.example.notinstalled");
		app.setRelationId("r1");
		click(app);
		assertTrue(opened.get(0), opened.get(0).startsWith("web http://127.0.0.1:18080/home/trade.html?id=1&type=tuwen&user=&SrcType=35&SrcTagId="));
		click(app);
		assertEquals(opened.get(0), opened.get(1));
		opened.clear();

		// An item whose business is "quality" and whose URL is empty opens the goods-wall page
		// with the user id.
		click(item("quality", "0", ""));
		assertTrue(opened.get(0), opened.get(0).startsWith("web http://127.0.0.1:18080/Advertisement/GoodsWall/Index?userId="));
	}

	/**
	 * Builds a "link" item whose id is the business followed by "_item".
	 */
	private static JHMenuItem item(String business, String moreentry, String url) {
		JHMenuItem item = new JHMenuItem();
		item.setId(business + "_item");
		item.setName(business);
		item.setBusiness(business);
		item.setMoreentry(moreentry);
		item.setType("link");
		item.setURL(url);
		return item;
	}
}
