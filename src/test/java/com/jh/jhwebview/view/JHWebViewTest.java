/*
 * Checks that a WebEvent posted on EventControler reaches every open JHWebViewActivity. Each
 * activity's web view then loads the event's javascript URL as its last URL, and no additional
 * headers map is passed.
 */
package com.jh.jhwebview.view;

import static com.jh.jhwebview.WebPages.WEB;
import static com.jh.jhwebview.WebPages.open;
import static com.jh.jhwebview.WebPages.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.jh.eventControler.EventControler;
import com.jh.jhwebview.activity.JHWebViewActivity;
import com.jh.jhwebview.event.WebEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JHWebViewTest {
	@Test
	public void webEventRunsScriptInEveryOpenWebView() throws Exception {
		ActivityController<JHWebViewActivity> first = open(WEB + "user.html", "");
		// Two activities on different pages prove the event is handled by every open web view, not
		// only the newest one.
		ActivityController<JHWebViewActivity> second = open(WEB + "share.html", "");
		WebEvent event = new WebEvent();
		event.setJsToWeb("javascript:refresh()");
		EventControler.getDefault().post(event);
		// The assertions are made only after queued main-thread work has run, so any handling
		// posted to the main looper has finished.
		ShadowLooper.idleMainLooper();
		for (ActivityController<JHWebViewActivity> c : new ActivityController[] { first, second }) {
			WebView web = webView(c.get());
			assertEquals("javascript:refresh()", shadowOf(web).getLastLoadedUrl());
			// Null headers show the script was loaded without an additional headers map.
			assertNull(shadowOf(web).getLastAdditionalHttpHeaders());
			c.destroy();
		}
	}
}
