/*
 * Each page is inflated fresh and removed on destroy, with no view reuse. loadPart receives the
 * raw, possibly huge position and has to map it onto the list itself.
 */
package com.jh.turnview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jh.turnviewinterface.domain.TurnViewsDTO;

import java.util.List;

/**
 * Endless carousel adapter: any non-empty list has a page count far beyond the 100 x n start page,
 * each page inflating viewId and being filled by the load info at its position.
 */
public class TurnViewPagerAdapter extends ViewPagerAdapter {
	private List<TurnViewsDTO> parts;
	private Context context;
	private int viewId;

	public TurnViewPagerAdapter(List<TurnViewsDTO> parts, Context context) {
		this.parts = parts;
		this.context = context;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public void setParts(List<TurnViewsDTO> parts) {
		this.parts = parts;
	}

	@Override
	public int getCount() {
		// An empty or null list gives 0, so no page is instantiated and the loader is never asked
		// for a picture.
		return parts == null || parts.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page, so new parts or a new
		// viewId show at once.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// viewId must be set before the first page is built; attachToRoot is false because the
		// view is added below.
		View view = LayoutInflater.from(context).inflate(viewId, container, false);
		if (loadInfo != null) {
			loadInfo.loadPart(position, view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
