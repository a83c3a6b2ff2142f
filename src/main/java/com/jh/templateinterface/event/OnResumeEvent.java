/*
 * Lifecycle event holding the resumed screen's context, null until setContext is called.
 */
package com.jh.templateinterface.event;

import android.content.Context;

public class OnResumeEvent extends BaseEvent {
	private Context context;

	public OnResumeEvent(String msg, int tag) {
		super(msg, tag);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
