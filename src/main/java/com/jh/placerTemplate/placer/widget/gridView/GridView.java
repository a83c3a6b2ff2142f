/*
 * Builds a vertical stack of rows holding up to numColumns menu cells each, resolved from the
 * widget's item ids and rebuilt from scratch on each notifyData.
 */
package com.jh.placerTemplate.placer.widget.gridView;

import android.content.Context;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.placerTemplate.placer.WidgetControler;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

/** The widget's menu items in rows of numColumns, filled once the menu is ready. */
public class GridView extends LinearLayout implements INotifyData {
	protected Context context;
	protected Widget widget;

	public GridView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = widget;
		setOrientation(VERTICAL);
	}

	protected MenuBinder getMenuBinder() {
		return WidgetControler.getInstance(context).getMenuBinder();
	}

	@Override
	public void notifyData() {
		removeAllViews();
		int columns = ((Grid) widget).numColumns;
		LinearLayout row = null;
		for (String id : widget.items) {
			JHMenuItem item = WidgetControler.getMenuItem(id);
			// Ids missing from the menu are skipped without taking a slot, so they leave no holes.
			if (item == null) {
				continue;
			}
			// A new row starts when the last one is full. With numColumns 4 and 6 found items, the
			// rows hold 4 and 2, and the weight sum of 4 keeps the last two cells at quarter width
			// instead of stretching them.
			if (row == null || row.getChildCount() == columns) {
				row = new LinearLayout(context);
				row.setWeightSum(columns);
				addView(row);
			}
			row.addView(WidgetControler.menuCell(context, item, getMenuBinder()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
