/*
 * Serves a fixed list of ready-made views as ViewPager pages.
 */
package com.jh.ccp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the chat home: one view a page.
 */
public class HomePagerAdapter extends PagerAdapter {
	private final List<View> mListViews;

	public HomePagerAdapter(List<View> listViews) {
		mListViews = listViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is the view itself, so identity decides the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adds the view to the container and returns the same view as the page key.
		container.addView(mListViews.get(position), 0);
		return mListViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view by position; it stays in the list for reuse.
		container.removeView(mListViews.get(position));
	}
}
