/*
 * Menu row of the column screen. It reuses the one-stage scroll view and changes only the source
 * of its menu binder, which is the WidgetControler for its context, so clicks follow the column
 * screen's binding.
 */
package com.jh.placerTemplateTwoStage.placer.widget.scrollView;

import android.content.Context;

import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplateTwoStage.placer.WidgetControler;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

/** The column screen's menu row: its menu clicks go through the column screen's binder. */
public class ScrollView extends com.jh.placerTemplate.placer.widget.scrollView.ScrollView {
	public ScrollView(Context context, Widget widget) {
		super(context, widget);
	}

	@Override
	protected MenuBinder getMenuBinder() {
		return WidgetControler.getInstance(context).getMenuBinder();
	}
}
