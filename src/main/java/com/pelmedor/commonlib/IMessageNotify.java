/*
 * Shows a message notification built from a business code, ticker, icon, title, content, Intent
 * and id, or cancels notifications.
 */
package com.pelmedor.commonlib;

import android.content.Intent;

/**
 * System notifications of the message components (ImplerControl "MessageRemind").
 */
public interface IMessageNotify {
	public void cancelNotify();

	/**
	 * One notification of business code; id tells them apart; obj, delay and duration as the
	 * component's own settings.
	 */
	public void messageNotify(String code, String ticker, int icon, String title, String content, Intent intent, int id,
			Object obj, int delay, int duration);
}
