/*
 * Checks the web view activity's "more" button, which stays hidden until runPage is called on the
 * activity's web view and then shows the menu items the page picks. Clicking the button opens the
 * menu, and its copy item puts the page URL on the clipboard.
 */
package com.jh.jhwebview.morebutton;

import static com.jh.jhwebview.WebPages.WEB;
import static com.jh.jhwebview.WebPages.open;
import static com.jh.jhwebview.WebPages.runPage;
import static com.jh.jhwebview.WebPages.webView;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.jh.jhwebview.activity.JHWebViewActivity;
import com.pelmedor.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoreButtonControlTest {
	@Test
	public void pageSetsMoreMenuItems() throws Exception {
		ActivityController<JHWebViewActivity> c = open(WEB + "more.html", "");
		Activity a = c.get();
		// The button is GONE right after open, so the later VISIBLE checks only pass if runPage
		// comes between them.
		assertEquals(View.GONE, a.findViewById(R.id.jhweb_more).getVisibility());
		runPage(webView(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.jhweb_more).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.more_copy_url).getVisibility());
		// Share stays GONE while copy and open are VISIBLE, so the page turns items on one at a
		// time rather than all together.
		assertEquals(View.GONE, a.findViewById(R.id.more_share).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.more_open_url).getVisibility());
		// The menu is opened first, the same way a user reaches the copy item.
		a.findViewById(R.id.jhweb_more).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.jhweb_more_menu).getVisibility());
		a.findViewById(R.id.more_copy_url).performClick();
		ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard must hold exactly the URL given to open, with nothing added.
		assertEquals(WEB + "more.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		c.destroy();
	}
}
