/*
 * DefaultMenuClickHandler posts this event; context stays null when the click came from a
 * non-Activity context, so receivers must check it.
 */
package com.jh.templateinterface.event;

import android.app.Activity;

/**
 * A click on a menu item (object JHMenuItem) or on a column entry (object SideiItemDto); clas is
 * the activity the target may open the content in.
 */
public class ClickEvent extends BaseEvent {
	private Activity context;
	private Object object;
	/**
	 * Raw Class type; DefaultMenuClickHandler never sets it, so events it posts carry null here.
	 */
	private Class clas;

	public ClickEvent(String msg, int tag) {
		super(msg, tag);
	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Class getClas() {
		return clas;
	}

	public void setClas(Class clas) {
		this.clas = clas;
	}
}
