/*
 * Title widget built from a layout Widget. All of its drawing and behaviour come from the shared
 * TextView base, which receives both arguments.
 */
package com.jh.placerTemplate.placer.widget.titleView;

import android.content.Context;

import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.widget.textView.TextView;

/** The title text of a bar. */
public class TitleView extends TextView {
	public TitleView(Context context, Widget widget) {
		super(context, widget);
	}
}
