/*
 * Column-screen page. It is the one-stage web view unchanged, so it loads its widget's url when
 * notified.
 */
package com.jh.placerTemplateTwoStage.placer.widget.webView;

import android.content.Context;

import com.jh.placerTemplate.analytical.layout.model.Widget;

/** The column screen's page. */
public class WebView extends com.jh.placerTemplate.placer.widget.webView.WebView {
	public WebView(Context context, Widget widget) {
		super(context, widget);
	}
}
