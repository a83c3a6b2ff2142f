/*
 * Posts and removes chat notifications on one "ccp_chat" channel. The chat id is the notification
 * tag and the id is always 0, so a new message for the same chat replaces its earlier
 * notification. The instance is created lazily and holds the application context and the
 * notification manager.
 */
package com.jh.ccp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.pelmedor.commonlib.R;

/**
 * The chat notifications, one per chat id.
 */
public class NotifcationUtils {
	private static NotifcationUtils instance;
	private final NotificationManager manager;
	private final Context mContext;

	private NotifcationUtils(Context context) {
		mContext = context.getApplicationContext();
		manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// When the instance is rebuilt, creating a channel with an existing id only updates that
		// channel.
		manager.createNotificationChannel(new NotificationChannel("ccp_chat", "chat", NotificationManager.IMPORTANCE_DEFAULT));
	}

	public static synchronized NotifcationUtils getInstance(Context context) {
		if (instance == null || instance.mContext != context.getApplicationContext()) {
			instance = new NotifcationUtils(context);
		}
		return instance;
	}

	public void notify(String chatId, String title, String content) {
		manager.notify(chatId, 0, new Notification.Builder(mContext, "ccp_chat").setSmallIcon(R.drawable.default_org_head)
				.setContentTitle(title).setContentText(content).setAutoCancel(true).build());
	}

	public void clear(String chatId) {
		// Tag and id must match those used in notify, or nothing is removed.
		manager.cancel(chatId, 0);
	}
}
