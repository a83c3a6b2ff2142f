/*
 * Lays the bottom widget's menu items out in one row of equal-width cells, rebuilt from the
 * current menu on each notifyData.
 */
package com.jh.placerTemplate.placer.widget.bottomMenu.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.jh.placerTemplate.activity.MainActivity;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.placerTemplate.placer.WidgetControler;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

/** The bottom bar: the widget's menu items side by side, clicking through the launcher's binder. */
public class NewsMainMenuView extends LinearLayout implements INotifyData {
	protected Context context;
	protected Widget widget;

	public NewsMainMenuView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = widget;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected MenuBinder getMenuBinder() {
		// The binder comes from the launcher activity, whose handler switches tabs, so this view
		// must be built with a MainActivity context or the cast fails.
		return ((MainActivity) context).getMenuBinder();
	}

	@Override
	public void notifyData() {
		// Clearing first keeps repeated notifications from stacking cells.
		removeAllViews();
		for (String id : widget.items) {
			JHMenuItem item = WidgetControler.getMenuItem(id);
			if (item != null) {
				// Width 0 with weight 1 splits the bar evenly, so four found items each take a
				// quarter; ids missing from the menu leave no gap.
				addView(WidgetControler.menuCell(context, item, getMenuBinder()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
		}
	}
}
