/*
 * Holds one handler, DefaultMenuClickHandler by default. Because the listener reads the field at
 * click time, setHandler also affects views bound earlier.
 */
package com.jh.templateinterface.menu.clickbinder;

import android.content.Context;
import android.view.View;

/**
 * Binds widget views to menu items: a click hands the item to the current handler, with the
 * clicked view's context.
 */
public class MenuBinder {
	private DefaultMenuClickHandler handler = new DefaultMenuClickHandler();

	public MenuBinder(Context context) {
	}

	public void setHandler(DefaultMenuClickHandler handler) {
		this.handler = handler;
	}

	/**
	 * setOnClickListener replaces any earlier listener on the view.
	 */
	public void setClickListener(View view, final JHMenuItem item) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.click(v.getContext(), item);
			}
		});
	}
}
