/*
 * Exercises the live-video screen as a menu click opens it, against a stub server that records
 * every request. openFromMenu builds a menu item whose extended data carries a share link, runs
 * the click handler, checks the intent and starts the activity. It keeps the controller so
 * tearDown can pause, stop and destroy the screen. Tests then poll with waitFor, which sleeps and
 * drains the main looper, until the player's status text or the count of stream requests for a
 * share id reaches the expected value. network sets the shadowed connectivity state that the
 * screen reacts to.
 */
package com.jh.onlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.jhwebview.fragment.JHWebViewFragment;
import com.jh.onlive.event.ParameterChangeEvent;
import com.jh.onlive.model.LVPEquipment;
import com.jh.onlive.service.WebViewServiceImpl;
import com.jh.placerTemplate.util.JHMenuItemClickImpl;
import com.jh.stub.StubServer;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;

@RunWith(RobolectricTestRunner.class)
public class OnLiveActivityTest {
	/**
	 * The embedded page address. The screen is expected to append osType=android to it.
	 */
	static final String PAGE = StubServer.BASE + "media/onlive?store=1";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every controller a test opened, so tearDown can end players that are still running.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		network(ConnectivityManager.TYPE_WIFI);
	}

	/** Closes the screens a test opened, so that their players stop. */
	@After
	public void tearDown() {
		for (ActivityController<?> c : opened) {
			// Screens that a test already destroyed itself are skipped, so their lifecycle is not
			// driven a second time.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
	}

	private void network(int type) {
		// A negative type means no active network at all. Any other value gives a connected
		// network of that type; for example, TYPE_MOBILE makes the screen ask before playing.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	static String share(String shareid) {
		return StubServer.BASE + "media/share?shareid=" + shareid + "&uk=1001";
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 s in all, idling the main looper each round so
	 * callbacks from background work run. The final assert fails the test if the condition never
	 * held.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	static int streamed(String shareid) {
		// Holds the list's lock while streaming over it, then counts requests for that share's
		// live stream path.
		synchronized (StubServer.requests) {
			return (int) StubServer.requests.stream().filter(r -> r.path.equals("/media/live/" + shareid)).count();
		}
	}

	static LinearLayout bar(Activity a) {
		// The controller bar is the first child of controller_holder. Its first child is the
		// status text and its second is the progress bar.
		return (LinearLayout) ((LinearLayout) a.findViewById(R.id.controller_holder)).getChildAt(0);
	}

	static String status(Activity a) {
		return ((TextView) bar(a).getChildAt(0)).getText().toString();
	}

	/** The live screen as the menu click opens it. */
	private ActivityController<OnLiveActivity> openFromMenu(String shareid) {
		JHMenuItem item = new JHMenuItem();
		item.setBusiness("LVPEquipment");
		item.setName("门店直播");
		item.setURL(PAGE);
		LVPEquipment equipment = new LVPEquipment();
		equipment.setLinkUrl(share(shareid));
		item.setExtended(GsonUtil.format(equipment));
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		ClickEvent click = new ClickEvent("", 0);
		click.setContext(home);
		click.setObject(item);
		// Returns true when the click is handled. Business LVPEquipment routes the item to the
		// live screen, with the share link from the extended data as VideoUrl.
		assertTrue(new JHMenuItemClickImpl().executeClickEvent(click));
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(OnLiveActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(share(shareid), started.getStringExtra("VideoUrl"));
		ActivityController<OnLiveActivity> c = Robolectric.buildActivity(OnLiveActivity.class, started).setup();
		opened.add(c);
		return c;
	}

	@Test
	public void menuItemOpensLiveScreenThatPlaysTheShareAndClosesWithIt() throws Exception {
		int before = streamed("8f3a21");
		ActivityController<OnLiveActivity> c = openFromMenu("8f3a21");
		OnLiveActivity a = c.get();
		waitFor(() -> status(a).equals("PLAYER_COMPLETED"));
		// Playing the share through made exactly one stream request.
		assertEquals(before + 1, streamed("8f3a21"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.videodisplay).getVisibility());
		c.pause();
		ShadowLooper.idleMainLooper();
		// Pausing returns the player to idle.
		assertEquals("PLAYER_IDLE", status(a));
		c.stop().destroy();
		// Destroying the screen empties the video container and leaves no ParameterChangeEvent
		// handler on the bus.
		assertEquals(0, ((LinearLayout) a.findViewById(R.id.videodisplay)).getChildCount());
		assertFalse(EventControler.getDefault().isHasEvent(ParameterChangeEvent.class));
	}

	@Test
	public void shareWithoutTheLiveBitOrUnknownPlaysNothing() throws Exception {
		// Share 8f3a23 is known but not live, and nosuch is unknown. Neither should request a
		// stream.
		int before = streamed("8f3a23");
		OnLiveActivity offline = openFromMenu("8f3a23").get();
		OnLiveActivity unknown = openFromMenu("nosuch").get();
		// Waits until the unknown share has been looked up, then allows another 300 ms before
		// checking that nothing was streamed.
		waitFor(() -> StubServer.requests.stream().anyMatch(r -> "nosuch".equals(r.param("shareid"))));
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(before, streamed("8f3a23"));
		// An empty status means the player never started.
		assertEquals("", status(offline));
		assertEquals("", status(unknown));
	}

	@Test
	public void embeddedPageWithOsTypeAndHiddenTitle() throws Exception {
		OnLiveActivity a = openFromMenu("8f3a21").get();
		JHWebViewFragment page = (JHWebViewFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertNotNull(page);
		WebView web = page.getView().findViewById(R.id.webviewpo_webview);
		assertEquals(PAGE + "&osType=android", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, page.getView().findViewById(R.id.jhwebtitleview).getVisibility());
		// the share's status check ends within this test, not in the next one
		waitFor(() -> status(a).equals("PLAYER_COMPLETED"));
	}

	@Test
	public void pageSetsTitleAndSwitchesStream() throws Exception {
		OnLiveActivity a = openFromMenu("8f3a21").get();
		JHWebViewFragment page = (JHWebViewFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		WebView web = page.getView().findViewById(R.id.webviewpo_webview);
		// The page's bridge object registered as parameterChange, called here the way the page
		// script would call it.
		WebViewServiceImpl.ParameterChange bridge = (WebViewServiceImpl.ParameterChange) shadowOf(web)
				.getJavascriptInterface("parameterChange");
		waitFor(() -> status(a).equals("PLAYER_COMPLETED"));
		// One argument changes only the title. With a share link as well, the stream switches too,
		// costing one new request.
		bridge.changeParameter("仓库");
		assertEquals("仓库", ((TextView) a.findViewById(R.id.defaultpapertitle)).getText().toString());
		int before = streamed("8f3a22");
		bridge.changeParameter("门店后厨", share("8f3a22"));
		assertEquals("门店后厨", ((TextView) a.findViewById(R.id.defaultpapertitle)).getText().toString());
		waitFor(() -> streamed("8f3a22") == before + 1 && status(a).equals("PLAYER_COMPLETED"));
	}

	@Test
	public void fullScreenPlaysTheSameShareAndGoesBack() throws Exception {
		OnLiveActivity a = openFromMenu("8f3a22").get();
		a.findViewById(R.id.ScreenFull).performClick();
		Intent full = shadowOf(a).getNextStartedActivity();
		assertEquals(OnLiveFullScreenActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(share("8f3a22"), full.getStringExtra("VideoUrl"));
		int before = streamed("8f3a22");
		ActivityController<OnLiveFullScreenActivity> fc = Robolectric.buildActivity(OnLiveFullScreenActivity.class, full).setup();
		opened.add(fc);
		OnLiveFullScreenActivity f = fc.get();
		// The full-screen activity plays the same share itself, so at least one new stream request
		// appears.
		waitFor(() -> status(f).equals("PLAYER_COMPLETED") && streamed("8f3a22") > before);
		f.findViewById(R.id.backScreenFull).performClick();
		assertTrue(f.isFinishing());
	}

	@Test
	public void networkChangesPauseAndPlayAndMobileDataAsks() throws Exception {
		// On mobile data, a confirm dialog shows before any stream is requested.
		network(ConnectivityManager.TYPE_MOBILE);
		OnLiveActivity a = openFromMenu("8f3a21").get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", status(a));
		int before = streamed("8f3a21");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming starts playback with exactly one stream request.
		waitFor(() -> status(a).equals("PLAYER_COMPLETED") && streamed("8f3a21") == before + 1);

		// Losing the network, announced by the connectivity broadcast, idles the player. Wifi
		// coming back resumes with a fresh request, two in total since the confirm.
		network(-1);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> status(a).equals("PLAYER_IDLE"));
		network(ConnectivityManager.TYPE_WIFI);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> status(a).equals("PLAYER_COMPLETED") && streamed("8f3a21") == before + 2);
	}

	@Test
	public void playerStatusProgressAndTapShowsAndHidesTheBar() throws Exception {
		OnLiveActivity a = openFromMenu("8f3a21").get();
		waitFor(() -> status(a).equals("PLAYER_COMPLETED"));
		// A finished stream leaves the progress bar full and the bar hidden, and each tap toggles
		// the bar.
		ProgressBar progress = (ProgressBar) bar(a).getChildAt(1);
		assertTrue(progress.getMax() > 0);
		assertEquals(progress.getMax(), progress.getProgress());
		assertEquals(View.GONE, bar(a).getVisibility());
		tap(a);
		assertEquals(View.VISIBLE, bar(a).getVisibility());
		tap(a);
		assertEquals(View.GONE, bar(a).getVisibility());
	}

	private static void tap(Activity a) {
		// A down and an up at the same point and time form one tap on the activity.
		long now = SystemClock.uptimeMillis();
		a.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		a.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
