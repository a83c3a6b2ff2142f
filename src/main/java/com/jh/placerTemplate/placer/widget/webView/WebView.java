/*
 * Android web view placed by the layout. It keeps its layout Widget, and when told its data is
 * ready it loads that widget's url.
 */
package com.jh.placerTemplate.placer.widget.webView;

import android.content.Context;

import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;

/** A page of the layout, loaded from its url. */
public class WebView extends android.webkit.WebView implements INotifyData {
	protected Widget widget;

	public WebView(Context context, Widget widget) {
		super(context);
		this.widget = widget;
	}

	@Override
	public void notifyData() {
		// The stored Widget must be the layout model's WebView, or the cast throws
		// ClassCastException.
		loadUrl(((com.jh.placerTemplate.analytical.layout.model.WebView) widget).url);
	}
}
