/*
 * Checks the reflection facade that reaches the web view component through ImplerControl. With the
 * component present, the facade starts the web activity and returns its fragment, view and intent.
 * It also adds or removes a registered JS operation class on views made afterwards, and posts
 * refresh and title events on the bus, which the Events subscriber collects in order. The second
 * test removes every registration under the component's name from ImplerControl's private map. It
 * confirms each call answers null, an empty name or nothing, then puts the saved entries back.
 */
package com.jh.onlive.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.jhwebview.activity.JHWebViewActivity;
import com.jh.jhwebview.fragment.JHWebViewFragment;
import com.jh.jhwebview.view.JHWebView;
import com.jh.onlive.service.WebViewServiceImpl;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.event.RefrshJHWebEvent;
import com.jh.webviewinterface.event.ShowJHWebViewTitleEvent;
import com.jh.webviewinterface.jhwebviewconstants.JHWebviewConstants;

@RunWith(RobolectricTestRunner.class)
public class JHWebReflectionTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Records refresh and title events in arrival order, for the index-based asserts below.
	 */
	public static class Events {
		final List<Object> got = new ArrayList<Object>();

		public void onEvent(RefrshJHWebEvent e) {
			got.add(e);
		}

		public void onEvent(ShowJHWebViewTitleEvent e) {
			got.add(e);
		}
	}

	@Test
	public void facadeReachesTheWebViewComponent() {
		JHWebViewData data = new JHWebViewData("http://127.0.0.1:18080/media/onlive", "直播");
		JHWebReflection.startJHWebview(app, data);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(JHWebViewActivity.class.getName(), started.getComponent().getClassName());
		String name = JHWebViewActivity.class.getName();
		assertEquals(name, JHWebReflection.getJHWebActName());
		assertEquals(name, JHWebReflection.getJHWebViewActIntent(app, data, true).getComponent().getClassName());
		assertTrue(JHWebReflection.getJHWebviewFragment(data) instanceof JHWebViewFragment);
		assertTrue(JHWebReflection.getJHWebView(app) instanceof JHWebView);

		// Registration applies to views made afterwards, so a fresh view is fetched after each
		// change.
		JHWebReflection.registerOperationClass(WebViewServiceImpl.class);
		JHWebView web = (JHWebView) JHWebReflection.getJHWebView(app);
		assertTrue(web.getAddjsInterfaces().stream().anyMatch(o -> o instanceof WebViewServiceImpl));
		JHWebReflection.unregisterOperationClass(WebViewServiceImpl.class);
		web = (JHWebView) JHWebReflection.getJHWebView(app);
		assertTrue(web.getAddjsInterfaces().stream().noneMatch(o -> o instanceof WebViewServiceImpl));

		Events events = new Events();
		EventControler.getDefault().register(events);
		JHWebReflection.reFresh("http://127.0.0.1:18080/x");
		JHWebReflection.reFreshHomePage();
		JHWebReflection.setTitleVisibility(View.GONE);
		// This call also posts an event, making four in all; only the first three are inspected by
		// type.
		JHWebReflection.setRightCloseVisibility(View.VISIBLE);
		EventControler.getDefault().unregister(events);
		assertEquals("http://127.0.0.1:18080/x", ((RefrshJHWebEvent) events.got.get(0)).getUrl());
		assertTrue(((RefrshJHWebEvent) events.got.get(1)).isReFreshHomePage());
		assertEquals(View.GONE, ((ShowJHWebViewTitleEvent) events.got.get(2)).getShow());
		assertEquals(4, events.got.size());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void withoutTheComponentAnswersNothing() throws Exception {
		// Private field read through reflection. A copy is kept so that finally restores every
		// entry even if an assert fails.
		Field f = ImplerControl.class.getDeclaredField("impls");
		f.setAccessible(true);
		Map<String, Object> impls = (Map<String, Object>) f.get(ImplerControl.getInstance());
		Map<String, Object> saved = new HashMap<String, Object>(impls);
		// Drops every key that starts with the component name and a slash.
		impls.keySet().removeIf(k -> k.startsWith(JHWebviewConstants.COMPONENTNAME + "/"));
		try {
			JHWebViewData data = new JHWebViewData("http://127.0.0.1:18080/x", "x");
			// Without the component nothing starts and no exception escapes. The calls after the
			// asserts only need to return.
			JHWebReflection.startJHWebview(app, data, true);
			assertNull(shadowOf(app).getNextStartedActivity());
			assertNull(JHWebReflection.getJHWebviewFragment(data));
			assertNull(JHWebReflection.getJHWebView(app));
			assertNull(JHWebReflection.getJHWebViewActIntent(app, data));
			assertEquals("", JHWebReflection.getJHWebActName());
			JHWebReflection.registerOperationClass(WebViewServiceImpl.class);
			JHWebReflection.reFresh();
			JHWebReflection.setAllTitleVisibility(View.GONE);
		} finally {
			impls.putAll(saved);
		}
	}
}
