/*
 * Forces every page scroll to last DURATION milliseconds whatever duration the pager passes, and
 * installs itself into a ViewPager by reflection.
 */
package com.jh.turnview.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/** A slower scroller for the carousel pages, put into the pager's private mScroller. */
public class ViewPagerScroller extends Scroller {
	private static final int DURATION = 800;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	public void initViewPagerScroll(ViewPager viewPager) {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			// If the field is missing or inaccessible, the exception is only printed and the pager
			// keeps its own scroller.
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
