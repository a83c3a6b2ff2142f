/*
 * Fills four containers of the column screen with the widgets configured for one column. Each
 * region name is looked up in the shared LayoutConfigLoader, and every widget is turned into a
 * view by WidgetControler and appended in list order.
 */
package com.jh.placerTemplateTwoStage.placer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplateTwoStage.analytical.layout.LayoutConfigLoader;

/** Draws the layout of one column into the column screen's containers. */
public class Placer {
	private String oneColumn;

	public Placer(String oneColumn) {
		this.oneColumn = oneColumn;
	}

	public boolean draw(LinearLayout rectangle, LinearLayout bottom, LinearLayout titleRight, LinearLayout titleLeft) {
		// The plus signs make all four fills run, with no short-circuit. The result is true when
		// any view was added, for example 0+2+0+1 = 3 > 0.
		return fill(rectangle, "rectangle") + fill(bottom, "bottom") + fill(titleRight, "titleRight")
				+ fill(titleLeft, "titleLeft") > 0;
	}

	private int fill(LinearLayout container, String region) {
		Context context = container.getContext();
		int drawn = 0;
		for (Widget widget : LayoutConfigLoader.newInstance().getWidgets(oneColumn, region)) {
			View view = WidgetControler.getInstance(context).draw(widget, context);
			// A widget the controler returns no view for is skipped and not counted.
			if (view != null) {
				container.addView(view);
				drawn++;
			}
		}
		return drawn;
	}
}
