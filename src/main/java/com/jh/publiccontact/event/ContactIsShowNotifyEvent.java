/*
 * Carries a flag that starts true; subscribers that receive the posted event may clear it, and
 * CCCommonUtils.isShowNotification reads it back after posting.
 */
package com.jh.publiccontact.event;

import android.content.Context;

/**
 * Asks the subscribers whether a new message may show a system notification now.
 */
public class ContactIsShowNotifyEvent {
	private Context context;
	private boolean showNotify = true;

	public ContactIsShowNotifyEvent(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public boolean isShowNotify() {
		return showNotify;
	}

	public void setShowNotify(boolean showNotify) {
		this.showNotify = showNotify;
	}
}
