/*
 * Walks the five regions of the loaded layout, asks WidgetControler for a view for each widget,
 * and appends the non-null views to the matching container.
 */
package com.jh.placerTemplate.placer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.LayoutConfigLoader;
import com.jh.placerTemplate.analytical.layout.model.Widget;

/** Draws the home layout's regions into the home's containers. */
public class Placer {

	/** False when the layout has nothing to draw. */
	public static boolean draw(LinearLayout rectangle, LinearLayout bottom, LinearLayout top, LinearLayout titleRight,
			LinearLayout titleLeft) {
		// The counts are summed rather than joined with ||, so every region is filled before the
		// result is known; for example, 0 rectangle views and 3 bottom views give true.
		return fill(rectangle, "rectangle") + fill(bottom, "bottom") + fill(top, "top") + fill(titleRight, "titleRight")
				+ fill(titleLeft, "titleLeft") > 0;
	}

	private static int fill(LinearLayout container, String region) {
		Context context = container.getContext();
		int drawn = 0;
		for (Widget widget : LayoutConfigLoader.newInstance().getWidgets(region)) {
			// The factory returns null for widget types it does not build, and those are skipped
			// without being counted.
			View view = WidgetControler.getInstance(context).draw(widget, context);
			if (view != null) {
				container.addView(view);
				drawn++;
			}
		}
		return drawn;
	}
}
