/*
 * Column-screen list. It is the one-stage list unchanged, built from the same context and layout
 * Widget.
 */
package com.jh.placerTemplateTwoStage.placer.widget.listView;

import android.content.Context;

import com.jh.placerTemplate.analytical.layout.model.Widget;

/** The column screen's list. */
public class ListView extends com.jh.placerTemplate.placer.widget.listView.ListView {
	public ListView(Context context, Widget widget) {
		super(context, widget);
	}
}
