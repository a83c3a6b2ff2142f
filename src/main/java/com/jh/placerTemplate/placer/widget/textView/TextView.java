/*
 * Shows a Text widget's text, size and colour with its weight, margins and padding, and on
 * notifyData binds a click to the menu item matching the widget id. Only the widget constructor
 * sets context and widget; the three platform constructors leave them unset, so notifyData and
 * getMenuBinder need a view built from a widget.
 */
package com.jh.placerTemplate.placer.widget.textView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jh.placerTemplate.analytical.layout.model.Text;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.placer.INotifyData;
import com.jh.placerTemplate.placer.WidgetControler;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.menu.clickbinder.MenuBinder;

/** A text widget of the home; it opens the menu item of its id when the menu has one. */
public class TextView extends android.widget.TextView implements INotifyData {
	protected Context context;
	protected Text widget;

	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextView(Context context, Widget widget) {
		super(context);
		this.context = context;
		this.widget = (Text) widget;
		setText(this.widget.text);
		// One-argument setTextSize reads the value in scaled pixels, so the default 14 follows the
		// user's font-size setting.
		setTextSize(this.widget.textSize);
		// textColor must be in a form Color.parseColor accepts, such as the default "#333333"; an
		// unparsable value throws IllegalArgumentException and the view is not built.
		setTextColor(Color.parseColor(this.widget.textColor));
		// Weight, margins and padding are used as given, in pixels; the weight takes effect only
		// inside a horizontal LinearLayout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, widget.weight);
		layoutParams.setMargins(widget.marginLeft, widget.marginTop, widget.marginRight, widget.marginBottom);
		setPadding(widget.paddingLeft, widget.paddingTop, widget.paddingRight, widget.paddingBottom);
		setLayoutParams(layoutParams);
	}

	protected MenuBinder getMenuBinder() {
		return WidgetControler.getInstance(context).getMenuBinder();
	}

	@Override
	public void notifyData() {
		JHMenuItem item = WidgetControler.getMenuItem(widget.id);
		// Without a matching item, no listener is set, and the text is display-only here.
		if (item != null) {
			getMenuBinder().setClickListener(this, item);
		}
	}
}
