/*
 * Checks both paths a page's logout takes inside the web view activity. With no ICPlusLogout
 * implementation registered, logout clears the common login and starts LoginActivity. With the
 * CPlusLogout stub registered in ImplerControl, the page calls cplusLogout with the activity and
 * the activity finishes. The stub passes its argument back through the static loggedOut field. The
 * registration is removed from ImplerControl's private impls map in a finally block, so later
 * tests never see a C+ component.
 */
package com.jh.jhwebview.oalogin;

import static com.jh.jhwebview.WebPages.WEB;
import static com.jh.jhwebview.WebPages.open;
import static com.jh.jhwebview.WebPages.runPage;
import static com.jh.jhwebview.WebPages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.jhwebview.activity.JHWebViewActivity;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.ICPlusLogout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogoutControlTest {
	/**
	 * Static because the stub registered with ImplerControl has no other way to hand its argument
	 * to the test; it is never reset, so only assertSame against the current activity proves a
	 * call.
	 */
	static Context loggedOut;

	/**
	 * Records the context passed to cplusLogout; goTOCplusLogin does nothing, so no extra screen
	 * is started.
	 */
	public static class CPlusLogout implements ICPlusLogout {
		public void cplusLogout(Context context) {
			loggedOut = context;
		}

		public void goTOCplusLogin(Context context) {
		}
	}

	@Test
	public void pageLogsOutThroughCPlusLoginWhenPresentElseCommonLogin() throws Exception {
		// Logging in first means the isUserLogin check that follows can only pass if the page
		// really logged out.
		ILoginService.getIntance().login(RuntimeEnvironment.getApplication(), "u12");
		ActivityController<JHWebViewActivity> c = open(WEB + "logout.html", "");
		runPage(webView(c.get()));
		assertFalse(ILoginService.getIntance().isUserLogin());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		c.destroy();

		// Registered only after the first activity is destroyed, so the first half runs without
		// any C+ component.
		ImplerControl.getInstance().register(CPlusConstants.CPLUS_COMPONENT_NAME, ICPlusLogout.InterfaceName, new CPlusLogout());
		try {
			c = open(WEB + "logout.html", "");
			Activity a = c.get();
			runPage(webView(a));
			assertSame(a, loggedOut);
			assertTrue(a.isFinishing());
			c.destroy();
		} finally {
			// The map entry is removed through reflection under the key "name/interface", so the
			// stub is gone even when an assertion above fails.
			Field impls = ImplerControl.class.getDeclaredField("impls");
			impls.setAccessible(true);
			((Map<?, ?>) impls.get(ImplerControl.getInstance())).remove(CPlusConstants.CPLUS_COMPONENT_NAME + "/" + ICPlusLogout.InterfaceName);
		}
	}
}
