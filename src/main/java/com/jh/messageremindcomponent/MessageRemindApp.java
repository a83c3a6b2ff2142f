/*
 * Shows system notifications for message components and can cancel all of them. initApp registers
 * this object through ImplerControl as the IMessageNotify implementation. messageNotify posts each
 * notification with its business code as tag and records the tag and id, while cancelNotify walks
 * those records, cancels each and then clears them. Both methods are synchronized, so the record
 * list never changes during the walk.
 */
package com.jh.messageremindcomponent;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jh.common.app.application.AppSystem;
import com.jh.component.AppInit;
import com.jh.component.getImpl.ImplerControl;
import com.pelmedor.commonlib.IMessageNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * The message remind component: system notifications of the message components, under the tag of
 * their business code.
 */
public class MessageRemindApp implements AppInit, IMessageNotify {
	private static final String CHANNEL = "message_remind";
	/**
	 * Keys of the form code#id, for example "jhtwnews#7" for code jhtwnews and id 7.
	 */
	private final List<String> shown = new ArrayList<String>();

	@Override
	public void initApp(Application context, String processName) {
		ImplerControl.getInstance().register("MessageRemind", "IMessageNotify", this);
	}

	private NotificationManager manager() {
		NotificationManager manager = (NotificationManager) AppSystem.getInstance().getContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
		return manager;
	}

	@Override
	public synchronized void cancelNotify() {
		NotificationManager manager = manager();
		for (String key : shown) {
			// Splits at the last '#' because the id part never holds one: "a#b#7" gives tag "a#b"
			// and id 7.
			int at = key.lastIndexOf('#');
			manager.cancel(key.substring(0, at), Integer.parseInt(key.substring(at + 1)));
		}
		shown.clear();
	}

	@Override
	public synchronized void messageNotify(String code, String ticker, int icon, String title, String content, Intent intent, int id,
			Object obj, int delay, int duration) {
		Context context = AppSystem.getInstance().getContext();
		// Needed because the activity will be started from the application context, outside any
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pending = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL).setSmallIcon(icon).setTicker(ticker)
				.setContentTitle(title).setContentText(content).setContentIntent(pending).setAutoCancel(true).build();
		manager().notify(code, id, notification);
		shown.add(code + "#" + id);
	}
}
