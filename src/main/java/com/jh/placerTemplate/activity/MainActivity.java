package com.jh.placerTemplate.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedor.commonlib.R;

/**
 * The launcher: title bar (ll_top, ll_title_left, tv_location, ll_title_right), the home tab
 * TabFragment in main_content, and the bottom bar (bottomView) that the placer layout fills.
 */
public class MainActivity extends FragmentActivity {

	private TabFragment tabFragment;
	private TextView tv_location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.placer_template_main_activity);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tabFragment = new TabFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.main_content, tabFragment).commit();
	}

	public void showLbsView() {
		tv_location.setVisibility(View.VISIBLE);
	}

	public void hideLbsView() {
		tv_location.setVisibility(View.GONE);
	}

	public boolean isHome() {
		return tabFragment != null && !tabFragment.isHidden();
	}

	/**
	 * Called after the home redrew the bars: the bottom bar and its line show only with content.
	 */
	public void reDraw() throws InterruptedException {
		LinearLayout bottomView = (LinearLayout) findViewById(R.id.bottomView);
		int visibility = bottomView.getChildCount() > 0 ? View.VISIBLE : View.GONE;
		bottomView.setVisibility(visibility);
		findViewById(R.id.tv_o2o_line).setVisibility(visibility);
	}
}
