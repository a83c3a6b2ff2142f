/*
 * Holder of the activity and object of a menu-item click, filled through its setters.
 */
package com.jh.activitycomponentinterface.event;

import android.app.Activity;

/** A click on a menu item of the activity component. */
public class ActivityViewBindClickEvent {
	private Activity context;
	private Object object;

	public void setContext(Activity context) {
		this.context = context;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
