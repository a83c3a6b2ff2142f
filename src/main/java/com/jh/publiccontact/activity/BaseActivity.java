/*
 * Base activity for the contact screens. On creation it keeps itself as mContext and its
 * ActionBarSherlock action bar as mActionBar, with home-as-up turned on. Subclasses must call
 * super.onCreate before they use either field.
 */
package com.jh.publiccontact.activity;

import android.content.Context;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the contact screens: action bar with the home button.
 */
public class BaseActivity extends SherlockFragmentActivity {
	protected ActionBar mActionBar;
	protected Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
	}
}
