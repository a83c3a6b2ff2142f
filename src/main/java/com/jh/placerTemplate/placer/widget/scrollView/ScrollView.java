/*
 * A horizontal scroll view holding one inner row; notifyData refills that row with fixed-width
 * menu cells for the widget's item ids found in the menu.
 */
package com.jh.placerTemplate.placer.widget.scrollView;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.placerTemplate.placer.WidgetControler;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

/** The widget's menu items in one row that scrolls sideways. */
public class ScrollView extends HorizontalScrollView implements INotifyData {
	protected Context context;
	protected Widget widget;
	private LinearLayout row;

	public ScrollView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = widget;
		// HorizontalScrollView takes a single child, so the cells go into this row rather than
		// into the scroll view itself.
		row = new LinearLayout(context);
		addView(row);
	}

	protected MenuBinder getMenuBinder() {
		return WidgetControler.getInstance(context).getMenuBinder();
	}

	@Override
	public void notifyData() {
		row.removeAllViews();
		// Cells are 80 dp wide (240 pixels at density 3.0), so items that don't fit scroll instead
		// of shrinking.
		int width = (int) (80 * context.getResources().getDisplayMetrics().density);
		for (String id : widget.items) {
			JHMenuItem item = WidgetControler.getMenuItem(id);
			if (item != null) {
				row.addView(WidgetControler.menuCell(context, item, getMenuBinder()), new LinearLayout.LayoutParams(width,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}
}
