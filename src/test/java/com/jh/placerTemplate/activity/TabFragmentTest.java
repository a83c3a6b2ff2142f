/*
 * Drives MainActivity under Robolectric and tests the TabFragment hosted in R.id.main_content. It
 * covers what the tab draws, its redraw after a layout download, the events it posts on pull and
 * load-more, the city label, its hidden state and the bottom bar. StubServer is started once per
 * class, and every test calls start() first, which fills the shared controller and activity fields
 * that all the helpers read. close() then tears the activity down, so each test begins with a
 * fresh one. waitFor pumps the main looper while background work finishes. requests counts
 * StubServer hits by path prefix, which lets a test prove that a download did or did not happen.
 */
package com.jh.placerTemplate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.amapcomponent.AMapComponent;
import com.jh.collect.manager.DataCollectManager;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.eventControler.EventControler;
import com.jh.lbscomponent.CitySelectActivity;
import com.jh.locationcomponentinterface.dto.LocationInfo;
import com.jh.placerTemplate.PlacerTemplateApp;
import com.jh.placerTemplate.event.StopRefreshEvent;
import com.jh.placerTemplateTwoStage.activity.RectangleTwoStageActivity;
import com.jh.stub.StubServer;
import com.jh.templateinterface.event.CarouselFigureReqEvent;
import com.jh.templateinterface.event.LevelOneReqEvent;
import com.jh.templateinterface.event.RefreshListViewEvent;
import com.jh.templateinterface.event.ShowRightIconEvent;
import com.jh.templateinterface.event.StopRefreshListViewEvent;
import com.jh.turnview.TurnViewPic;
import com.jh.turnview.view.TurnViewRoot;
import com.jh.utils.PublicParams;
import com.pelmedor.commonlib.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The home tab in the launcher, with the stand-in server answering. */
@RunWith(RobolectricTestRunner.class)
public class TabFragmentTest {
	/**
	 * Set only by start(); close() dereferences it after every test, so a test that skips start()
	 * fails there with a NullPointerException.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/** Records the events the home posts. */
	public static class Recorder {
		/**
		 * Kept in arrival order; the tests read it by index, so the order in which the tab posts
		 * its events is part of what they check.
		 */
		public final List<Object> events = new ArrayList<Object>();

		/**
		 * Each overload records one event type, so only these four types ever reach the list.
		 */
		public void onEvent(RefreshListViewEvent e) {
			events.add(e);
		}

		public void onEvent(LevelOneReqEvent e) {
			events.add(e);
		}

		public void onEvent(CarouselFigureReqEvent e) {
			events.add(e);
		}

		public void onEvent(ShowRightIconEvent e) {
			events.add(e);
		}
	}

	/**
	 * Runs once, before any activity is built, so the requests the tab makes during its first
	 * setup already find the server answering.
	 */
	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@After
	public void close() {
		// Ends the full lifecycle so the next test builds a new activity rather than reusing this
		// one.
		controller.pause().stop().destroy();
	}

	private TabFragment start() {
		// setup() takes the activity through create, start, resume and visible, so the fragment is
		// attached and has drawn once before it is looked up.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return (TabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	/**
	 * Polls at most 500 times with a 20 ms sleep, roughly 10 s in all, and idles the main looper
	 * on each pass so results posted from background threads get to run; the closing assert turns
	 * a timeout into a failure.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Depth-first, with a view's own text before its children's; the exact list comparison for the
	 * bottom bar depends on this order.
	 */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * Iterates while holding the list's own lock because server threads may add requests
	 * meanwhile; prefix matching means "/home/files/" counts every file fetched under that path.
	 */
	private int requests(String path) {
		int n = 0;
		synchronized (StubServer.requests) {
			for (StubServer.Request r : StubServer.requests) {
				n += r.path.startsWith(path) ? 1 : 0;
			}
		}
		return n;
	}

	/**
	 * The title is the first text found under ll_top.
	 */
	private String title() {
		return texts(activity.findViewById(R.id.ll_top)).get(0);
	}

	@Test
	public void drawsMenuAndLayoutFromAssetsIntoTabAndBars() {
		start();
		assertEquals("首页", title());
		assertTrue(texts(activity.findViewById(R.id.rectangle)).containsAll(
				java.util.Arrays.asList("要闻", "栏目", "网页", "投稿", "欢迎使用")));
		assertEquals(java.util.Arrays.asList("首页", "要闻", "栏目", "应用"), texts(activity.findViewById(R.id.bottomView)));
		assertEquals(View.GONE, activity.findViewById(R.id.netnotdate).getVisibility());
		assertEquals("全国", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
	}

	@Test
	public void withoutMenuShowsRetryPanelAndRetryDownloadsAndRedraws() throws Exception {
		// Set before start() because the fragment reads the flag while it first draws.
		PlacerTemplateApp.isHaveMenu = false;
		start();
		View retry = activity.findViewById(R.id.netnotdate);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rectangle).getVisibility());
		retry.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.InLoading_ll).getVisibility());
		// The stored layout version turning "2" marks the end of the download; the 400 ms idle
		// that follows lets the redraw posted afterwards run.
		waitFor(() -> "2".equals(SharedPreferencesUtil.getInstance().getLayoutVersion()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals("首页 新版", title());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rectangle).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.InLoading_ll).getVisibility());
		assertFalse(texts(activity.findViewById(R.id.rectangle)).contains("好运来"));
	}

	@Test
	public void updateCheckRedrawsFromTheSecondDownloadAndSkipsWhileCurrentAndApproved() throws Exception {
		TabFragment tab = start();
		// Idles 600 ms so start-up work can run, then waits until PublicParams.isLoading reads
		// true before the first pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitFor(() -> PublicParams.isLoading);
		assertEquals("首页", title());
		tab.onHeaderRefresh(null);
		waitFor(() -> "2".equals(SharedPreferencesUtil.getInstance().getLayoutVersion()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals("首页 新版", title());

		// These snapshots let the next pull be measured. It must add at least one update check but
		// no file download; the 300 ms sleep gives any download that would have started time to
		// show up.
		int downloads = requests("/home/files/");
		int checks = requests("/BACAddressCustom/Pelmedor.AMP.BAC.BP");
		tab.onHeaderRefresh(null);
		waitFor(() -> requests("/BACAddressCustom/Pelmedor.AMP.BAC.BP") > checks);
		Thread.sleep(300);
		assertEquals(downloads, requests("/home/files/"));

		// With approvalFlag "0" in loginSetting, the same pull fetches files again. Starting from
		// N downloads, it waits for exactly N + 3.
		activity.getSharedPreferences("loginSetting", Context.MODE_PRIVATE).edit().putString("approvalFlag", "0").commit();
		tab.onHeaderRefresh(null);
		waitFor(() -> requests("/home/files/") == downloads + 3);
	}

	@Test
	public void aPullThreeSecondsAfterStartDrawsTheFlaggedLayoutFromItsSavedFiles() throws Exception {
		TabFragment tab = start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		waitFor(() -> PublicParams.isLoading);
		assertEquals("首页", title());
		int downloads = requests("/home/files/");
		// Three seconds of looper time pass before the pull, which then shows the new title while
		// the download count stays at its snapshot, so the files already saved are what get drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		tab.onHeaderRefresh(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals("首页 新版", title());
		assertEquals(downloads, requests("/home/files/"));
	}

	@Test
	public void pullPostsRefreshesUntilStoppedAndOfflineOnlyToasts() throws Exception {
		TabFragment tab = start();
		Recorder recorder = new Recorder();
		EventControler.getDefault().register(recorder);
		try {
			// The refresh view's first child is its header, whose visibility is used as the sign
			// that a refresh is in progress.
			View header = ((ViewGroup) activity.findViewById(R.id.enterpriserefreshview)).getChildAt(0);
			((com.jh.common.about.view.PullToRefreshView) activity.findViewById(R.id.enterpriserefreshview)).headerRefreshing();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			// The pull posts in order: a RefreshListViewEvent of type 1, then the carousel
			// request, then the level-one request.
			assertEquals(RefreshListViewEvent.class, recorder.events.get(0).getClass());
			assertEquals(1, ((RefreshListViewEvent) recorder.events.get(0)).getRefreshType());
			assertTrue(recorder.events.get(1) instanceof CarouselFigureReqEvent);
			assertTrue(recorder.events.get(2) instanceof LevelOneReqEvent);
			assertEquals(View.VISIBLE, header.getVisibility());
			// The header is checked right after the post with no idle, so the stop event is
			// handled synchronously.
			EventControler.getDefault().post(new StopRefreshEvent("", 1, true, true));
			assertEquals(View.GONE, header.getVisibility());

			recorder.events.clear();
			// Load-more posts a RefreshListViewEvent of type 2, which the stop event on the
			// following lines ends.
			tab.onFooterRefresh(null);
			assertEquals(2, ((RefreshListViewEvent) recorder.events.get(0)).getRefreshType());
			StopRefreshListViewEvent stop = new StopRefreshListViewEvent("", 0);
			EventControler.getDefault().post(stop);

			// the pull's layout check ends while online, and before the next test, which its event would reach
			waitFor(() -> PublicParams.isLoading);
			recorder.events.clear();
			ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network makes the tab treat the device as offline.
			shadowOf(cm).setActiveNetworkInfo(null);
			tab.onHeaderRefresh(null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			assertEquals("当前网络连接不可用", ShadowToast.getTextOfLatestToast());
			// On failure the message prints the recorded events; offline, the pull only toasts and
			// posts nothing.
			assertTrue(recorder.events.toString(), recorder.events.isEmpty());
		} finally {
			// Unregistering in finally keeps this recorder from collecting other tests' events.
			EventControler.getDefault().unregister(recorder);
		}
	}

	@Test
	public void cityLabelFollowsTheLocatedAndTheChosenCityHiddenTabHidesBarsAndPagesAreCounted() {
		// Initialised before start() so the location reported below reaches the component the tab
		// reads from.
		new AMapComponent().initApp(null, null);
		TabFragment tab = start();
		TextView location = (TextView) activity.findViewById(R.id.tv_location);
		AMapComponent.report(new LocationInfo(47.3, 123.9, "黑龙江省", "齐齐哈尔市"));
		// The label is refreshed on resume. The five-character city name comes back as its first
		// four characters followed by an ellipsis.
		controller.pause().resume();
		assertEquals("齐齐哈尔…", location.getText().toString());

		location.performClick();
		assertEquals(CitySelectActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The selector is built here from scratch because a started activity is only recorded by
		// the shadow, never actually launched.
		CitySelectActivity select = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
		android.widget.ListView cities = (android.widget.ListView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
		// Picking the first row sets the tab's label and finishes the selector.
		shadowOf(cities).performItemClick(0);
		assertEquals("北京", location.getText().toString());
		assertTrue(select.isFinishing());

		Recorder recorder = new Recorder();
		EventControler.getDefault().register(recorder);
		// Hiding the tab hides the right icon and the location label; showing it again brings the
		// label back and posts a ShowRightIconEvent.
		tab.onHiddenChanged(true);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_title_right).getVisibility());
		assertEquals(View.GONE, location.getVisibility());
		tab.onHiddenChanged(false);
		EventControler.getDefault().unregister(recorder);
		assertEquals(View.VISIBLE, location.getVisibility());
		assertTrue(recorder.events.get(0) instanceof ShowRightIconEvent);

		// Pausing records the tab's enter and exit as the last two records, in that order, with
		// the same code.
		controller.pause();
		List<String> records = DataCollectManager.getRecords();
		assertEquals("exit:0x0003", records.get(records.size() - 1));
		assertEquals("enter:0x0003", records.get(records.size() - 2));
		controller.resume();
		assertEquals(R.style.ThemeRed_squ, tab.getThemeId(activity));
	}

	/**
	 * Clicks every touchable cell in the bar whose texts include the name, then idles so that work
	 * posted by the click runs before the asserts.
	 */
	private void click(int bar, String name) {
		for (View cell : activity.findViewById(bar).getTouchables()) {
			if (texts(cell).contains(name)) {
				cell.performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bottomBarSwitchesBetweenTheHomeAndTheCordovaTab() {
		TabFragment tab = start();
		click(R.id.bottomView, "应用");
		// The Cordova tab lives in the framework FragmentManager under the tag "cordova", not in
		// the support manager that holds TabFragment.
		android.app.Fragment cordova = activity.getFragmentManager().findFragmentByTag("cordova");
		assertTrue(tab.isHidden());
		assertEquals(View.GONE, activity.findViewById(R.id.tv_location).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_title_right).getVisibility());
		assertEquals("应用", ((TextView) activity.findViewById(R.id.cordova_title)).getText().toString());
		assertEquals("file:///android_asset/www/index.html?from=menu",
				shadowOf((android.webkit.WebView) activity.findViewById(R.id.cordova_webview)).getLastLoadedUrl());

		click(R.id.bottomView, "首页");
		assertTrue(cordova.isHidden());
		assertFalse(tab.isHidden());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_location).getVisibility());
		click(R.id.bottomView, "应用");
		// Switching back reuses the same fragment instance rather than adding a new one.
		assertEquals(cordova, activity.getFragmentManager().findFragmentByTag("cordova"));
		assertFalse(cordova.isHidden());

		click(R.id.bottomView, "栏目");
		assertEquals(RectangleTwoStageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * One carousel is kept in the TurnViewPic singleton under this key. Its current parent shows
	 * which screen holds it, the home tab or a column screen.
	 */
	private static TurnViewRoot homeCarousel() {
		return TurnViewPic.getInstance().getTurnViewPager("00000000-0000-0000-0000-000000000000");
	}

	@Test
	public void homeCarouselComesBackWhenAColumnScreenCloses() throws Exception {
		start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		waitFor(() -> homeCarousel() != null && homeCarousel().getParent() != null);
		ViewGroup home = (ViewGroup) homeCarousel().getParent();
		click(R.id.rectangle, "栏目");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Builds the column screen from the intent the click recorded; while it is open, the
		// carousel moves into its CarouselFigureView.
		ActivityController<RectangleTwoStageActivity> screen = Robolectric.buildActivity(RectangleTwoStageActivity.class, intent).setup();
		waitFor(() -> homeCarousel() != null && homeCarousel().getParent() instanceof
				com.jh.placerTemplateTwoStage.placer.widget.carouselFigureView.CarouselFigureView);
		// Closing the column screen hands the carousel back to the home parent captured earlier,
		// with three hots and a visible pager.
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home, homeCarousel().getParent());
		assertEquals(3, homeCarousel().getHots().size());
		assertEquals(View.VISIBLE, homeCarousel().getTurnViewPager().getVisibility());
	}
}
