/*
 * Pages are the views themselves, so isViewFromObject compares identity; loadInfo stays null until
 * set, and subclasses must check it.
 */
package com.jh.turnview.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/** A pager adapter whose pages are filled by an ILoadProNextPartInfo. */
public abstract class ViewPagerAdapter extends PagerAdapter {

	public interface ILoadProNextPartInfo {
		void loadPart(int position, View view);
	}

	protected ILoadProNextPartInfo loadInfo;

	public void setLoadInfo(ILoadProNextPartInfo loadInfo) {
		this.loadInfo = loadInfo;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
