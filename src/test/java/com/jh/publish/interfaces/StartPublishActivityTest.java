/*
 * Checks that asking the publish component to start publishing first opens the agreement screen,
 * which loads a bundled HTML page and will not go on until its checkbox is ticked. Accepting
 * finishes the agreement screen and starts the publish screen that matches the type number. After
 * that acceptance, a later request goes straight to its screen. Closing without accepting starts
 * nothing, and the agreement appears again on the next request. The component is fetched by name
 * through ImplerControl, and each test logs in a different user before starting.
 */
package com.jh.publish.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.component.getImpl.ImplerControl;
import com.jh.publish.activity.BandAgreementActivity;
import com.jh.publish.activity.PublishImageCollectionsActivity;
import com.jh.publish.activity.PublishListActivity;
import com.pelmedor.commonlib.R;
import com.pelmedor.publishinterface.interfaces.IStartPublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Publishing behind the agreement, then the publish screen of the type. */
@RunWith(RobolectricTestRunner.class)
public class StartPublishActivityTest {

	/**
	 * Fetches the publish implementation from ImplerControl by component name and interface name
	 * and casts it to the interface the tests call.
	 */
	private static IStartPublishActivity publish() {
		return (IStartPublishActivity) ImplerControl.getInstance().getImpl("publish", "IStartPublishActivity", null);
	}

	/**
	 * Takes the next intent the caller started and asserts it targets the agreement screen. It
	 * then builds that screen from the same intent so its extras reach it. If the caller started
	 * nothing, getNextStartedActivity returns null and the test fails here.
	 */
	private static BandAgreementActivity agreement(Activity caller) {
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(BandAgreementActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(BandAgreementActivity.class, intent).setup().get();
	}

	@Test
	public void acceptAfterTickOpensPublishScreenAndIsRemembered() throws Exception {
		ILoginService.getIntance().login(RuntimeEnvironment.getApplication(), "writer");
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		publish().startPublishActivity(caller, "news-app", "one", "two", 2);
		BandAgreementActivity screen = agreement(caller);
		WebView page = (WebView) screen.findViewById(R.id.use_exp_wv);
		// trim ignores any whitespace around the URL the WebView was given.
		assertEquals("file:///android_asset/www/submissionreadme.html", shadowOf(page).getLastLoadedUrl().trim());
		// Opening the asset shows the page really exists in the assets, not only that its URL was
		// loaded.
		screen.getAssets().open("www/submissionreadme.html").close();

		// Clicking accept before the box is ticked only shows a toast and keeps the screen open.
		screen.findViewById(R.id.account_regg_bt).performClick();
		assertEquals(screen.getString(R.string.read_agree_deal), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		((CheckBox) screen.findViewById(R.id.agreement_cb)).setChecked(true);
		screen.findViewById(R.id.account_regg_bt).performClick();
		// Idling the main looper runs any work the click posted before the test checks that the
		// screen finishes.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		Intent next = shadowOf(caller).getNextStartedActivity();
		assertEquals(PublishImageCollectionsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(AppSystem.getInstance().getAppId(), next.getStringExtra("appId"));
		// Type 2 leads to the image collection screen, and the app id sent is the system's own app
		// id rather than the "news-app" argument.
		assertEquals(2, next.getIntExtra("newsPartType", -1));

		// A second request with type 0 skips the agreement, since the very next started intent is
		// already the list screen; this screen receives the passed app id as given.
		publish().startPublishActivity(caller, "news-app", "one", "two", 0);
		next = shadowOf(caller).getNextStartedActivity();
		assertEquals(PublishListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("news-app", next.getStringExtra("appId"));
	}

	@Test
	public void closingTheAgreementOpensNothing() {
		ILoginService.getIntance().login(RuntimeEnvironment.getApplication(), "reader");
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		publish().startPublishActivity(caller, "news-app", "one", "two", 3);
		BandAgreementActivity screen = agreement(caller);
		// The close control finishes the screen without recording acceptance.
		screen.findViewById(R.id.colse_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(caller).getNextStartedActivity());

		// Because nothing was accepted, the next request opens the agreement again, which
		// agreement() asserts.
		publish().startPublishActivity(caller, "news-app", "one", "two", 3);
		agreement(caller);
	}
}
