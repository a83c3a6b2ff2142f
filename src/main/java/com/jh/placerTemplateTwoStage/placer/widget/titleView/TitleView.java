/*
 * Title of the column screen. It reuses the one-stage title and changes only the source of its
 * menu binder, which is the WidgetControler for its context, so clicks follow the column screen's
 * binding.
 */
package com.jh.placerTemplateTwoStage.placer.widget.titleView;

import android.content.Context;

import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplateTwoStage.placer.WidgetControler;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

/** The column screen's title: its menu clicks go through the column screen's binder. */
public class TitleView extends com.jh.placerTemplate.placer.widget.titleView.TitleView {
	public TitleView(Context context, Widget widget) {
		super(context, widget);
	}

	@Override
	protected MenuBinder getMenuBinder() {
		return WidgetControler.getInstance(context).getMenuBinder();
	}
}
