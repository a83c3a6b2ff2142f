/*
 * Bottom menu bar of the column screen. It reuses the one-stage bar and changes only the source of
 * its menu binder, which is the WidgetControler for its context, so menu clicks follow the column
 * screen's binding.
 */
package com.jh.placerTemplateTwoStage.placer.widget.bottomMenu.view;

import android.content.Context;

import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplateTwoStage.placer.WidgetControler;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

/** The column screen's bottom bar: its menu clicks go through the column screen's binder. */
public class NewsMainMenuView extends com.jh.placerTemplate.placer.widget.bottomMenu.view.NewsMainMenuView {
	public NewsMainMenuView(Context context, Widget widget) {
		super(context, widget);
	}

	@Override
	protected MenuBinder getMenuBinder() {
		return WidgetControler.getInstance(context).getMenuBinder();
	}
}
