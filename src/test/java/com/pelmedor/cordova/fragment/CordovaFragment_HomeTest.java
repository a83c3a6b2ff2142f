/*
 * Adds CordovaFragment_Home to a plain Activity, with a JSON menu item in its itemString argument.
 * The item's name becomes the title and its localUrl is loaded as given. The close button stays
 * hidden. The back button shows only once history holds three pages, and clicking it then calls
 * goBack once.
 */
package com.pelmedor.cordova.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelmedor.commonlib.R;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The Cordova home tab from a menu item. */
@RunWith(RobolectricTestRunner.class)
public class CordovaFragment_HomeTest {

	@Test
	public void loadsLocalPageWithTitleAndBackOnlyDeeperThanFirstPage() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CordovaFragment_Home fragment = new CordovaFragment_Home();
		Bundle args = new Bundle();
		// Only name and localUrl are given, and the test expects localUrl to be loaded unchanged.
		args.putString("itemString", "{\"name\":\"办公\",\"localUrl\":\"file:///android_asset/www/index.html\"}");
		fragment.setArguments(args);
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		shadowOf(Looper.getMainLooper()).idle();

		CordovaWebView web = (CordovaWebView) host.findViewById(R.id.cordova_webview);
		ShadowWebView shadow = shadowOf(web);
		View back = host.findViewById(R.id.cordova_back);
		assertEquals("file:///android_asset/www/index.html", shadow.getLastLoadedUrl());
		assertEquals("办公", ((TextView) host.findViewById(R.id.cordova_title)).getText().toString());
		assertEquals(View.GONE, host.findViewById(R.id.cordova_close).getVisibility());
		assertEquals(View.GONE, back.getVisibility());

		// With the first page and page=2 in history, back stays hidden; one step past the first
		// page is not enough.
		shadow.performSuccessfulPageLoadClientCallbacks();
		shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory("file:///android_asset/www/index.html?page=2");
		web.loadUrl("file:///android_asset/www/index.html?page=2");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, back.getVisibility());

		// A third history entry makes back visible, and clicking it calls goBack exactly once.
		shadow.pushEntryToHistory("file:///android_asset/www/index.html?page=3");
		web.loadUrl("file:///android_asset/www/index.html?page=3");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertEquals(1, shadow.getGoBackInvocations());
	}
}
