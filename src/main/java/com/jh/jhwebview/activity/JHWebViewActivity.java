/*
 * Hosts a JHWebViewFragment and a "more" menu of three items: copy the current URL, share, and
 * open in a browser. Each item is tagged and added to a MoreButtonHelper, which the web view
 * receives on every start. The web view can show or hide the more button through
 * controlMoreButton. Back navigates web history before the screen closes.
 */
package com.jh.jhwebview.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.jh.jhwebview.fragment.JHWebViewFragment;
import com.jh.jhwebview.morebutton.MoreButtonCallback;
import com.jh.jhwebview.morebutton.MoreButtonHelper;
import com.pelmedor.commonlib.R;

/** 网页界面：承载JHWebViewFragment，带更多菜单（复制链接、分享、浏览器打开） */
public class JHWebViewActivity extends FragmentActivity implements MoreButtonCallback, View.OnClickListener {
	private JHWebViewFragment fragment;
	private MoreButtonHelper moreButtonHelper;
	private View moreButton;
	private View moreMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jhwebview_activity);
		moreButton = findViewById(R.id.jhweb_more);
		moreMenu = findViewById(R.id.jhweb_more_menu);
		moreButton.setOnClickListener(this);
		moreButtonHelper = new MoreButtonHelper(this, (LinearLayout) moreMenu);
		// Each item gets its tag before being handed to the helper.
		addMoreItem(R.id.more_copy_url, MoreButtonHelper.TAG_COPY_URL);
		addMoreItem(R.id.more_share, MoreButtonHelper.TAG_MORE_SHARE);
		addMoreItem(R.id.more_open_url, MoreButtonHelper.TAG_OPEN_URL);
		fragment = new JHWebViewFragment();
		// 打开时带来的数据（PASSDATA，可有ORDERINFORMATION）交给网页Fragment
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.jhweb_fragment, fragment).commit();
	}

	private void addMoreItem(int id, String tag) {
		View item = findViewById(id);
		item.setTag(MoreButtonHelper.VIEW_TAG_KEY, tag);
		item.setOnClickListener(this);
		moreButtonHelper.addView(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each start and hands the web view the helper built in onCreate.
		fragment.getJHWebView().setMoreButtonHelper(moreButtonHelper);
	}

	@Override
	public void onBackPressed() {
		// The activity closes only when the fragment reports that it did not go back in web
		// history.
		if (!fragment.isWebViewGoBack())
			super.onBackPressed();
	}

	@Override
	public void controlMoreButton(boolean isShow) {
		moreButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
		// Hiding the button also closes an open menu.
		if (!isShow)
			moreMenu.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Read before branching and possibly null; only opening in a browser checks for null.
		String url = fragment.getJHWebView().getCurrentUrl();
		if (v == moreButton) {
			moreMenu.setVisibility(moreMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return;
		}
		// Choosing any menu item closes the menu first.
		moreMenu.setVisibility(View.GONE);
		if (v.getId() == R.id.more_copy_url) {
			((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("url", url));
		} else if (v.getId() == R.id.more_share) {
			// Sharing is delegated by clicking the view with id jhwebviewsharebt in the layout.
			findViewById(R.id.jhwebviewsharebt).performClick();
		} else if (v.getId() == R.id.more_open_url && url != null) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
