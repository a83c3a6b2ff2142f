/*
 * Starts JHCordovaActivity through the IStartCordovaActivity that ImplerControl returns for the
 * Cordova component. The activity is built from the started intent, and a finished first page load
 * is reported on its web view. The tests read the shadow web view for the loaded URL after query
 * rewriting, for history pushed by hand and for goBack counts. Login state comes from
 * ILoginService. Closing shows as isFinishing, after a logout, a back press on the first page
 * after the OA login page, or OnPagerGoBackEvent.
 */
package com.pelmedor.cordova.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.stub.CordovaBackend;
import com.jh.stub.StubServer;
import com.jh.templateinterface.event.OnPagerGoBackEvent;
import com.pelmedor.commonlib.R;
import com.pelmedor.cordovaInterface.Interface.IStartCordovaActivity;
import com.pelmedor.cordovaInterface.constants.CordovaConstants;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

/** A Cordova page in its own activity: its code step, back rules and OnPagerGoBackEvent. */
@RunWith(RobolectricTestRunner.class)
public class JHCordovaActivityTest {
	static final String PAGE = "file:///android_asset/www/index.html";
	static final String OA_LOGIN = "file:///android_asset/www/OAPlus/view/login/oapluslogin.html";
	private Application app;

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Polls for up to 10 s of real time and runs queued main-thread work before each check. When
	 * time runs out it throws AssertionError at once.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
		}
		throw new AssertionError("timed out");
	}

	/**
	 * The start call only fires an intent, either for the page or for the login screen when login
	 * is needed. The caller reads whichever one was started.
	 */
	private Intent start(String url, String title) {
		IStartCordovaActivity start = (IStartCordovaActivity) ImplerControl.getInstance()
				.getImpl(CordovaConstants.CORDOVA_COMPONENT_NAME, "IStartCordovaActivity", null);
		start.startCordovaActivity(app, url, title);
		return shadowOf(app).getNextStartedActivity();
	}

	private JHCordovaActivity open(String url, String title) {
		JHCordovaActivity activity = Robolectric.buildActivity(JHCordovaActivity.class, start(url, title)).setup().get();
		// Reports the first load as finished to the web view client, so the steps that follow page
		// load run.
		shadowOf(web(activity)).performSuccessfulPageLoadClientCallbacks();
		return activity;
	}

	static CordovaWebView web(Activity activity) {
		return (CordovaWebView) activity.findViewById(R.id.cordova_webview);
	}

	/**
	 * Pushes the URL onto the web view's history and then loads it. It then runs queued
	 * main-thread work so the activity reacts to the load.
	 */
	static void navigate(CordovaWebView web, String url) {
		shadowOf(web).pushEntryToHistory(url);
		web.loadUrl(url);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensPageWithUserParamsAndClosesOnLoginChange() {
		// The userId added to the page comes from these CPlusLoginResult preferences, not from the
		// login name, as the cp-7 check shows.
		app.getSharedPreferences("CPlusLoginResult", Context.MODE_PRIVATE).edit().putString("userId", "cp-7").commit();
		ILoginService.getIntance().login(app, "office-user");
		// jhParams names the values to add. userId and appId are appended along with isLogin=1,
		// jhParams itself is removed, and a=1 stays.
		JHCordovaActivity activity = open(PAGE + "?a=1&jhParams=userId,appId", "办公");
		shadowOf(Looper.getMainLooper()).idle();

		Uri loaded = Uri.parse(shadowOf(web(activity)).getLastLoadedUrl());
		assertEquals("1", loaded.getQueryParameter("a"));
		assertEquals("1", loaded.getQueryParameter("isLogin"));
		assertEquals("cp-7", loaded.getQueryParameter("userId"));
		assertEquals(AppSystem.getInstance().getAppId(), loaded.getQueryParameter("appId"));
		assertNull(loaded.getQueryParameter("jhParams"));
		assertEquals("办公", ((TextView) activity.findViewById(R.id.cordova_title)).getText().toString());

		// Logging out while the page is open finishes the activity once the main looper runs.
		ILoginService.getIntance().logout(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void needLoginWhileLoggedOutOpensLoginInstead() {
		// With no login in this test, needLogin=1 makes start() return the LoginActivity intent
		// instead of the page.
		Intent next = start(PAGE + "?needLogin=1", "办公");
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void markerGetsCodeThenBackGoesThroughHistory() throws Exception {
		ILoginService.getIntance().login(app, "office-user");
		// The JHChat_redirect marker makes the activity get a code for the logged-in user and
		// reload the page with it. The state parameter and the marker are dropped and code= is
		// appended.
		JHCordovaActivity activity = open(PAGE + "?p=1&state=STATE#JHChat_redirect", "OA");
		final ShadowWebView web = shadowOf(web(activity));
		waitFor(() -> web.getLastLoadedUrl() != null && web.getLastLoadedUrl().contains("code="));
		String first = web.getLastLoadedUrl();
		// Everything after "&code=" (6 characters) is the code. CordovaBackend.codes maps it back
		// to the user it was issued for.
		String code = first.substring(first.indexOf("&code=") + 6);
		assertEquals(PAGE + "?p=1&code=" + code, first);
		assertEquals("office-user", CordovaBackend.codes.get(code));

		// History now holds the code page and then p=2, so back has a page to return to.
		web.pushEntryToHistory(first);
		navigate(web(activity), PAGE + "?p=2");
		// Back with history left calls goBack once and keeps the activity open.
		activity.findViewById(R.id.cordova_back).performClick();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		// OnPagerGoBackEvent closes the activity even though history remains.
		EventControler.getDefault().post(new OnPagerGoBackEvent());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnFirstPageAfterOaLoginCloses() {
		ILoginService.getIntance().login(app, "office-user");
		JHCordovaActivity activity = open(OA_LOGIN + "?from=menu", "OA");
		// History holds the OA login page and then home=1. Back here does not return to the login
		// page: goBack is never called and the activity finishes.
		shadowOf(web(activity)).pushEntryToHistory(shadowOf(web(activity)).getLastLoadedUrl());
		navigate(web(activity), PAGE + "?home=1");
		activity.findViewById(R.id.cordova_back).performClick();
		assertEquals(0, shadowOf(web(activity)).getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}
}
