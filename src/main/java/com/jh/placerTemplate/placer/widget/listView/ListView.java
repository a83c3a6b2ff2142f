/*
 * A vertical container left empty here; notifyData does nothing, since its rows come from the
 * component that fills the list, not from the menu.
 */
package com.jh.placerTemplate.placer.widget.listView;

import android.content.Context;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;

/**
 * Room for the home's list, which its content component fills on RefreshListViewEvent and closes
 * with StopRefreshListViewEvent.
 */
public class ListView extends LinearLayout implements INotifyData {
	protected Context context;
	protected Widget widget;

	public ListView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = widget;
		setOrientation(VERTICAL);
	}

	@Override
	public void notifyData() {
	}
}
