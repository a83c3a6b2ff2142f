/*
 * Carries the three values of an activity result through setters. Both codes default to 0 until
 * set; for resultCode that equals Activity.RESULT_CANCELED, so an unset event reads as cancelled.
 */
package com.jh.templateinterface.event;

import android.content.Intent;

/** 网页界面转发的页面返回结果 */
public class OnActivityResultEvent extends BaseEvent {
	private Intent intent;
	private int requestCode;
	private int resultCode;

	public OnActivityResultEvent(String msg, int tag) {
		super(msg, tag);
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
}
