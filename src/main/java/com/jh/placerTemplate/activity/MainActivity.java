/*
 * Builds the launcher screen and routes bottom-bar clicks through one MenuBinder whose handler
 * swaps the tabs in main_content. The home TabFragment sits in the support fragment manager, while
 * Cordova tabs sit in the platform fragment manager, so each switch commits one transaction in
 * each. Other classes take the binder with getMenuBinder, toggle the location line, ask isHome,
 * and call reDraw once the bars are refilled.
 */
package com.jh.placerTemplate.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.templateinterface.menu.clickbinder.DefaultMenuClickHandler;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;
import com.pelmedor.cordova.fragment.CordovaFragment_Home;

/**
 * The launcher: title bar (ll_top, ll_title_left, tv_location, ll_title_right), the home tab
 * TabFragment in main_content, and the bottom bar (bottomView) that the placer layout fills. In the
 * bottom bar the home item and a Cordova item with a local page switch the tab in main_content; the
 * other items route as menu clicks.
 */
public class MainActivity extends FragmentActivity {

	private TabFragment tabFragment;
	private TextView tv_location;
	/** The Cordova tab showing, null while the home shows. */
	private Fragment cordovaTab;
	private MenuBinder menuBinder = new MenuBinder(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.placer_template_main_activity);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tabFragment = new TabFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.main_content, tabFragment).commit();
		menuBinder.setHandler(new DefaultMenuClickHandler() {
			@Override
			public boolean click(Context context, JHMenuItem item) {
				// A Cordova item needs both the jhCordova=1 flag in its URL and a local page; a
				// URL with the flag but an empty local URL goes to the default handler.
				boolean cordova = item.getURL() != null && item.getURL().contains("jhCordova=1") && !TextUtils.isEmpty(item.getLocalUrl());
				if (!cordova && !"home".equals(item.getBusiness())) {
					return super.click(context, item);
				}
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				// The tab that was showing is hidden first, so at most one Cordova tab is visible;
				// switching to home leaves cordovaTab null.
				if (cordovaTab != null) {
					transaction.hide(cordovaTab);
				}
				// Cordova tabs are tagged with the item id, so a second click on the same item
				// finds the earlier fragment and shows it again instead of adding another.
				cordovaTab = cordova ? getFragmentManager().findFragmentByTag(item.getId()) : null;
				if (cordova && cordovaTab == null) {
					cordovaTab = new CordovaFragment_Home();
					Bundle args = new Bundle();
					// The new fragment receives the whole item as JSON under "itemString".
					args.putString("itemString", GsonUtil.format(item));
					cordovaTab.setArguments(args);
					transaction.add(R.id.main_content, cordovaTab, item.getId());
				} else if (cordovaTab != null) {
					transaction.show(cordovaTab);
				}
				transaction.commit();
				// The home tab is hidden while a Cordova tab is in front and shown otherwise; both
				// handled cases return true.
				android.support.v4.app.FragmentTransaction tab = getSupportFragmentManager().beginTransaction();
				(cordova ? tab.hide(tabFragment) : tab.show(tabFragment)).commit();
				return true;
			}
		});
	}

	/** The bottom bar's binder. */
	public MenuBinder getMenuBinder() {
		return menuBinder;
	}

	public void showLbsView() {
		tv_location.setVisibility(View.VISIBLE);
	}

	public void hideLbsView() {
		tv_location.setVisibility(View.GONE);
	}

	/**
	 * True while the home tab exists and is not hidden, which the click handler undoes only when a
	 * Cordova tab opens.
	 */
	public boolean isHome() {
		return tabFragment != null && !tabFragment.isHidden();
	}

	/**
	 * Called after the home redrew the bars: the bottom bar and its line show only with content.
	 */
	public void reDraw() throws InterruptedException {
		LinearLayout bottomView = (LinearLayout) findViewById(R.id.bottomView);
		// With GONE, an empty bar and its divider take no space at all.
		int visibility = bottomView.getChildCount() > 0 ? View.VISIBLE : View.GONE;
		bottomView.setVisibility(visibility);
		findViewById(R.id.tv_o2o_line).setVisibility(visibility);
	}
}
