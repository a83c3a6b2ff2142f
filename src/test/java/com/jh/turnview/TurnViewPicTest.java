/*
 * Checks the carousel that TurnViewPic keeps for each part key. MainActivity loads the HOME
 * carousel from StubServer, and the list is written to TurnNewsDBHelper. Auto scroll moves one
 * item after about five seconds, and with no network a rebuild uses the kept list without a new
 * request. For clicks, a link item goes to the IStartJHWebViewActivity from ImplerControl, while a
 * business item reaches a registered EventControler handler or else shows a toast. The last test
 * calls ITurnViewPic directly: setHots, initTurnView, initData with clearTurnView, and clear.
 */
package com.jh.turnview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.common.app.application.AppSystem;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.activity.MainActivity;
import com.jh.placerTemplate.placer.widget.carouselFigureView.CarouselFigureView;
import com.jh.stub.StubServer;
import com.jh.turnview.db.TurnNewsDBHelper;
import com.jh.turnview.view.TurnViewPager;
import com.jh.turnview.view.TurnViewRoot;
import com.jh.turnviewinterface.IGetTurnViewData;
import com.jh.turnviewinterface.ITurnViewPic;
import com.jh.turnviewinterface.constants.TurnViewConstants;
import com.jh.turnviewinterface.domain.TurnViewsDTO;
import com.jh.turnviewinterface.event.TurnViewClickEvent;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.interfaces.IStartJHWebViewActivity;
import com.pelmedor.commonlib.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home carousel: loaded from the stand-in server, kept, shown offline, clicked; the registry calls. */
@RunWith(RobolectricTestRunner.class)
public class TurnViewPicTest {
	private static final String HOME = "00000000-0000-0000-0000-000000000000";
	private ActivityController<MainActivity> controller;

	/** Takes carousel clicks of a business, as its component would. */
	public static class BizHandler {
		/**
		 * Events handed to onEvent, in arrival order; the test reads the first.
		 */
		final List<TurnViewClickEvent> taken = new ArrayList<TurnViewClickEvent>();

		public boolean onEventPostPro(TurnViewClickEvent event) {
			return true;
		}

		public void onEvent(TurnViewClickEvent event) {
			taken.add(event);
		}
	}

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@After
	public void close() {
		if (controller != null) {
			// Runs the rest of the lifecycle so the activity from startHome is torn down before
			// the next test builds another. Tests that never call startHome leave controller null.
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Polls up to 500 times, running queued main-thread work and sleeping 20 ms between checks, so
	 * about 10 s at most. The final assertTrue turns a timeout into a test failure.
	 */
	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Counts recorded requests whose path ends with the carousel list call. The list is read while
	 * holding its own lock.
	 */
	private static int carouselRequests() {
		int n = 0;
		synchronized (StubServer.requests) {
			for (StubServer.Request r : StubServer.requests) {
				n += r.path.endsWith("TurnViewSV.svc/GetTurnViewList") ? 1 : 0;
			}
		}
		return n;
	}

	private TurnViewRoot startHome() throws InterruptedException {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Lets 900 ms of main-looper time pass so delayed startup work runs before polling for the
		// carousel.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		// Ready means the HOME pager exists and holds all three items the server returns.
		waitFor(() -> TurnViewPic.getInstance().getTurnViewPager(HOME) != null
				&& TurnViewPic.getInstance().getTurnViewPager(HOME).getHots() != null
				&& TurnViewPic.getInstance().getTurnViewPager(HOME).getHots().size() == 3);
		// A further 100 ms of looper time runs work posted after the list arrived, before the
		// caller reads the pager.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return TurnViewPic.getInstance().getTurnViewPager(HOME);
	}

	@Test
	public void homeCarouselLoadsKeepsAutoScrollsAndShowsOffline() throws Exception {
		TurnViewRoot root = startHome();
		assertTrue(root.getParent() instanceof CarouselFigureView);
		assertEquals(View.VISIBLE, root.getTurnViewPager().getVisibility());
		assertEquals(300, root.getCurrentItem());
		// The list was also written to TurnNewsDBHelper under HOME; its item at index 1 is checked
		// by title.
		assertEquals("会员专享", TurnNewsDBHelper.getInstance().getPartHotSpotNewsDTO(HOME).get(1).getTitle());
		// Waits 5.3 s of real time and then runs queued main-thread work. One auto scroll step is
		// expected, from 300 to 301.
		Thread.sleep(5300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(301, root.getCurrentItem());

		int requests = carouselRequests();
		ConnectivityManager cm = (ConnectivityManager) AppSystem.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the app sees no connection. The initTurnView call that
		// follows then rebuilds HOME from the kept list.
		shadowOf(cm).setActiveNetworkInfo(null);
		((IGetTurnViewData) ImplerControl.getInstance().getImpl("turnview", "IGetTurnViewData", null))
				.initTurnView(AppSystem.getInstance().getContext(), 0, null, true);
		shadowOf(Looper.getMainLooper()).idle();
		TurnViewRoot offline = TurnViewPic.getInstance().getTurnViewPager(HOME);
		// The rebuild makes a new root for HOME. It must still show three items and must add no
		// carousel request.
		assertNotSame(root, offline);
		assertEquals(3, offline.getHots().size());
		assertEquals(requests, carouselRequests());
	}

	@Test
	public void linkOpensWebViewBusinessGoesToItsHandlerElseNotSupported() throws Exception {
		final List<String> opened = new ArrayList<String>();
		// A recording IStartJHWebViewActivity is registered under jhwebview, so a link click adds
		// "url title" to opened instead of starting a page.
		ImplerControl.getInstance().register("jhwebview", "IStartJHWebViewActivity", new IStartJHWebViewActivity() {
			@Override
			public void startJHWebViewActivity(Context context, JHWebViewData data, boolean isOpenNew) {
				opened.add(data.getUrl() + " " + data.getTitle());
			}
		});
		TurnViewPager pager = startHome().getTurnViewPager();
		View link = null, business = null;
		// Finds a type-0 link item and a Goods business item by the TurnViewsDTO kept as a tag on
		// each page's image, and clicks that image.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.turn_view_iv);
			TurnViewsDTO dto = (TurnViewsDTO) image.getTag(R.id.scrollgridview_default_news);
			if (dto.getTurnViewType() == 0) {
				link = image;
			} else if ("Goods".equals(dto.getBizType())) {
				business = image;
			}
		}
		link.performClick();
		assertEquals(Arrays.asList("http://127.0.0.1:18080/home/spring.html 春季新品上市"), opened);

		// No handler is registered yet, so the click ends in a toast, read through ShadowToast
		// after the looper runs.
		business.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("不支持此功能!", ShadowToast.getTextOfLatestToast());
		BizHandler handler = new BizHandler();
		// The same click now reaches BizHandler.onEvent before unregister, with no looper idle in
		// between, so delivery is synchronous. Unregistering keeps later events away from this
		// handler.
		EventControler.getDefault().register(handler);
		business.performClick();
		EventControler.getDefault().unregister(handler);
		assertEquals(TurnViewConstants.TurnViewBizType.Goods, handler.taken.get(0).getBizType());
	}

	@Test
	public void registryKeepsGivenListsAndDropsAPartsCarouselsWithItsOwner() throws Exception {
		// Parses the same list that StubServer serves from home/turnview.json into TurnViewsDTO
		// with Gson.
		List<TurnViewsDTO> hots = new Gson().fromJson(new String(Files.readAllBytes(StubServer.data("home/turnview.json").toPath()), "UTF-8"),
				new TypeToken<List<TurnViewsDTO>>() {
				}.getType());
		ITurnViewPic pic = ((IGetTurnViewData) ImplerControl.getInstance().getImpl("turnview", "IGetTurnViewData", null))
				.getTurnViewPic();
		// setHots builds a pager for part p9 and also stores the list under p9 in
		// TurnNewsDBHelper, as the next two checks show.
		pic.setHots(hots, "p9", 1);
		assertEquals(3, pic.getTurnViewPager("p9").getHots().size());
		assertEquals(3, TurnNewsDBHelper.getInstance().getPartHotSpotNewsDTO("p9").size());
		// Builds p9 again from its kept list. The resulting pager starts at item 300.
		TurnViewPic.getInstance().initTurnView(AppSystem.getInstance().getContext(), 1, "p9", false);
		TurnViewRoot scrolling = TurnViewPic.getInstance().getTurnViewPager("p9");
		assertEquals(300, scrolling.getCurrentItem());
		Object owner = new Object();
		// initData ties p9 to owner under column-p9. clearTurnView for the same owner with an
		// empty list then removes the p9 pager.
		pic.initData(owner, "column-p9", Arrays.asList("p9"));
		pic.clearTurnView(owner, new ArrayList<String>());
		assertNull(pic.getTurnViewPager("p9"));
		// After the same 5.3 s wait that moved the HOME pager, the removed pager stays at 300, so
		// clearing also stops its auto scroll.
		Thread.sleep(5300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(300, scrolling.getCurrentItem());

		// clear() sets the first-load flag back to true whatever it was before.
		pic.setFirstLoadAD(false);
		pic.clear();
		assertTrue(pic.getFirstLoadAD());
	}
}
