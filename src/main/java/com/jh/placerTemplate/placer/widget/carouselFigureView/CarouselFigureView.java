/*
 * Receives carousel events from the bus, where WidgetControler registers it. For each event it
 * fetches the matching pager from the "turnview" implementation and moves that pager into this
 * container. notifyData does nothing, since content arrives only through events.
 */
package com.jh.placerTemplate.placer.widget.carouselFigureView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jh.component.getImpl.ImplerControl;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.turnviewinterface.IGetTurnViewData;
import com.jh.turnviewinterface.event.TurnViewsRepEvent;

/**
 * Holds the carousel of the home. The carousel component builds a new carousel on every load, so
 * each TurnViewsRepEvent brings the current one in.
 */
public class CarouselFigureView extends LinearLayout implements INotifyData {
	protected Context context;

	public CarouselFigureView(Context context) {
		super(context);
		this.context = context;
	}

	public CarouselFigureView(Context context, Widget widget) {
		this(context);
	}

	@Override
	public void notifyData() {
	}

	public void onEventMainThread(TurnViewsRepEvent event) {
		IGetTurnViewData turnViewData = (IGetTurnViewData) ImplerControl.getInstance().getImpl("turnview",
				"IGetTurnViewData", null);
		View root = turnViewData == null ? null : (View) turnViewData.getTurnViewPager(event.getPartId());
		// Nothing happens when the implementation or the pager is missing, or when the pager is
		// already here, so repeated events do not rebuild the view.
		if (root == null || root.getParent() == this) {
			return;
		}
		// A view can have only one parent, so the pager is detached from its old container before
		// being added here.
		if (root.getParent() != null) {
			((ViewGroup) root.getParent()).removeView(root);
		}
		// Any earlier carousel is dropped, so only the current one shows.
		removeAllViews();
		addView(root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
}
