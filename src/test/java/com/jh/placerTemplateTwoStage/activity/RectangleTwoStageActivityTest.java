/*
 * Starts RectangleTwoStageActivity with a column id in the "oneColum" extra and tests the column
 * screen. It covers what the screen draws, the carousel it takes over, load-more, the back button,
 * an offline pull, its extra content area, the release of its list views on destroy, and the click
 * policy. Every test calls start() first, and close() ends the activity afterwards. find searches
 * the view tree for a TextView with the exact text, and click waits and then clicks that view or
 * its parent.
 */
package com.jh.placerTemplateTwoStage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AppSystem;
import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.activity.RectangleContentActivity;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.placer.widget.carouselFigureView.CarouselFigureView;
import com.jh.placerTemplateTwoStage.analytical.layout.LayoutConfigLoader;
import com.jh.placerTemplateTwoStage.placer.WidgetControler;
import com.jh.placerTemplateTwoStage.utils.RefreshEvent;
import com.jh.stub.StubServer;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.RefreshListViewEvent;
import com.jh.templateinterface.event.StopRefreshListViewEvent;
import com.jh.turnview.TurnViewPic;
import com.pelmedor.commonlib.R;
import com.pelmedor.moremenu.MoreMenuActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The column screen of a first-level menu item. */
@RunWith(RobolectricTestRunner.class)
public class RectangleTwoStageActivityTest {
	private ActivityController<RectangleTwoStageActivity> controller;
	private RectangleTwoStageActivity activity;

	/**
	 * Records the three event types in arrival order; the tests check the first or last entry and
	 * the count.
	 */
	public static class Recorder {
		final List<Object> events = new ArrayList<Object>();

		public void onEvent(ClickEvent e) {
			events.add(e);
		}

		public void onEvent(RefreshEvent e) {
			events.add(e);
		}

		public void onEvent(RefreshListViewEvent e) {
			events.add(e);
		}
	}

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	private void start(String column) {
		Intent intent = new Intent(AppSystem.getInstance().getContext(), RectangleTwoStageActivity.class).putExtra("oneColum", column);
		controller = Robolectric.buildActivity(RectangleTwoStageActivity.class, intent).setup();
		activity = controller.get();
	}

	/**
	 * Depth-first, returning the first exact match or null.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void click(String text) throws InterruptedException {
		// A click that follows another too soon is dropped, as the throttling test shows, so the
		// helper waits 1100 ms before each click.
		Thread.sleep(1100);
		TextView view = find(activity.findViewById(R.id.rectangle), text);
		(view.hasOnClickListeners() ? view : (View) view.getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void drawsItsColumnLoadsTheCarouselLoadsMoreAndGoesBack() throws Exception {
		Recorder recorder = new Recorder();
		EventControler.getDefault().register(recorder);
		start("column");
		assertEquals("栏目", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		TextView text = find(activity.findViewById(R.id.rectangle), "要闻");
		assertEquals(0xFF333333, text.getCurrentTextColor());
		assertTrue(find(activity.findViewById(R.id.rectangle), "子栏目") != null);
		// Waits, as waitFor in the home tests does, up to about 10 s for the shared carousel to
		// move into this screen's CarouselFigureView.
		for (int i = 0; i < 500 && !(TurnViewPic.getInstance().getTurnViewPager("00000000-0000-0000-0000-000000000000") != null
				&& TurnViewPic.getInstance().getTurnViewPager("00000000-0000-0000-0000-000000000000").getParent() instanceof CarouselFigureView); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(TurnViewPic.getInstance().getTurnViewPager("00000000-0000-0000-0000-000000000000")
				.getParent() instanceof com.jh.placerTemplateTwoStage.placer.widget.carouselFigureView.CarouselFigureView);
		// The first event this screen posts is a RefreshEvent.
		assertTrue(recorder.events.get(0) instanceof RefreshEvent);

		// Load-more posts a RefreshListViewEvent marked two with type 2; the stop event sent back
		// is also marked two so that it ends this screen's load-more.
		activity.onFooterRefresh(null);
		RefreshListViewEvent more = (RefreshListViewEvent) recorder.events.get(recorder.events.size() - 1);
		assertTrue(more.isTwo());
		assertEquals(2, more.getRefreshType());
		EventControler.getDefault().unregister(recorder);
		StopRefreshListViewEvent stop = new StopRefreshListViewEvent("", 0);
		stop.setTwo(true);
		EventControler.getDefault().post(stop);

		activity.findViewById(R.id.btnBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlinePullToastsAndEndsTheRefresh() {
		start("column");
		ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		PullToRefreshView pull = (PullToRefreshView) activity.findViewById(R.id.enterpriserefreshview);
		pull.headerRefreshing();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前网络连接不可用", ShadowToast.getTextOfLatestToast());
		// The header goes back to hidden, so an offline pull ends the refresh as well as showing
		// the toast.
		assertEquals(View.GONE, pull.getChildAt(0).getVisibility());
	}

	@Test
	public void contentAddedToTheActivityAreaIsShown() {
		start("column");
		View content = new View(activity);
		// Content added through addActivityView is attached into the visible part of the screen.
		activity.addActivityView(content);
		assertTrue(content.isShown());
	}

	@Test
	public void aClosedColumnLetsGoOfItsLists() throws Exception {
		start("column");
		// The layout written and parsed here gives column2 one List widget, so the nested screen
		// registers exactly one list.
		File layout = new File(activity.getFilesDir(), "Layout_two_stage_.xml");
		Files.write(layout.toPath(), "<layout><column id=\"column2\"><rectangle><List id=\"list\" /></rectangle></column></layout>".getBytes("UTF-8"));
		LayoutConfigLoader.newInstance().pase(layout);
		Intent nested = new Intent(activity, RectangleTwoStageActivity.class).putExtra("oneColum", "column2");
		ActivityController<RectangleTwoStageActivity> screen = Robolectric.buildActivity(RectangleTwoStageActivity.class, nested).setup();
		Field field = WidgetControler.class.getDeclaredField("mapListView");
		field.setAccessible(true);
		// mapListView is private and read by reflection: it holds one entry while the nested
		// screen is open and is empty once that screen is destroyed.
		Map<?, ?> lists = (Map<?, ?>) field.get(WidgetControler.getInstance(activity));
		assertEquals(1, lists.size());
		screen.pause().stop().destroy();
		assertTrue(lists.isEmpty());
	}

	@Test
	public void clickPolicyThrottlesChecksAuthorityAndRoutes() throws Exception {
		start("column");
		Recorder recorder = new Recorder();
		EventControler.getDefault().register(recorder);
		try {
			click("要闻");
			// The direct click right after the helper's click is dropped, so only one ClickEvent
			// arrives, and it targets RectangleContentActivity.
			find(activity.findViewById(R.id.rectangle), "要闻").performClick();
			assertEquals(1, recorder.events.size());
			assertEquals(RectangleContentActivity.class, ((ClickEvent) recorder.events.get(0)).getClas());

			// An authority the user lacks blocks the click with a toast and no event; it is reset
			// to empty so the later clicks go through.
			MenuControllerImpl.getInstance().getMainMenu().get("news").setAuthority("vip");
			click("要闻");
			assertEquals(1, recorder.events.size());
			assertEquals("您没有权限使用此功能", ShadowToast.getTextOfLatestToast());
			MenuControllerImpl.getInstance().getMainMenu().get("news").setAuthority("");

			click("子栏目");
			Intent nested = shadowOf(activity).getNextStartedActivity();
			assertEquals("column2", nested.getStringExtra("oneColum"));
			// After a nested column2 screen is opened and closed, pausing and resuming this screen
			// makes its clicks carry it as the context again.
			Robolectric.buildActivity(RectangleTwoStageActivity.class, nested).setup().pause().stop().destroy();
			controller.pause().resume();
			recorder.events.clear();
			click("要闻");
			assertEquals(activity, ((ClickEvent) recorder.events.get(0)).getContext());

			click("更多");
			Intent more = shadowOf(activity).getNextStartedActivity();
			assertEquals(MoreMenuActivity.class.getName(), more.getComponent().getClassName());
			MoreMenuActivity moreMenu = Robolectric.buildActivity(MoreMenuActivity.class, more).setup().get();
			assertTrue(find(moreMenu.getWindow().getDecorView(), "服务") != null);

			recorder.events.clear();
			// "首页" posts a RefreshEvent, which the recorder sees after a 300 ms idle.
			click("首页");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertTrue(recorder.events.get(0) instanceof RefreshEvent);
		} finally {
			EventControler.getDefault().unregister(recorder);
		}
	}
}
