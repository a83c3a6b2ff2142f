/*
 * Single-method contract; each implementer decides where in its own layout the view is placed.
 */
package com.jh.templateinterface.interfaces;

import android.view.View;

/** A screen that takes a view from a widget into its own activity area. */
public interface IActivityLayout {
	void addActivityView(View view);
}
