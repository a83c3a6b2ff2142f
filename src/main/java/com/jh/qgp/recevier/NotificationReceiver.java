/*
 * Turns a fired seckill alarm into a notification that shows the name extra the alarm carried.
 */
package com.jh.qgp.recevier;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 秒杀提醒到时: 发出通知
 */
public class NotificationReceiver extends BroadcastReceiver {
	private static final String CHANNEL = "qgp_seckill";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs on every broadcast; creating a channel that already exists does not add a second
		// one.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "秒杀提醒", NotificationManager.IMPORTANCE_DEFAULT));
		String name = intent.getStringExtra("name");
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.ic_popup_reminder).setContentTitle("秒杀提醒")
				.setContentText(name + " 秒杀即将开始").setAutoCancel(true).build();
		// The id comes from the name, so reminders with the same name replace each other; a
		// missing name uses id 0.
		manager.notify(name == null ? 0 : name.hashCode(), notification);
	}
}
