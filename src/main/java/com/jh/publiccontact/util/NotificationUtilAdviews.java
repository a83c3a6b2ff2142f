/*
 * Drives the single system notification for red packet messages. init gets the NotificationManager
 * and creates the channel, and both showNotification and cancelNotification call it first. The
 * singleton holds the state of the current notification: the messages it stands for, which screen
 * a click opens, and the PendingIntent. cancelNotification resets that state so the next message
 * starts over.
 */
package com.jh.publiccontact.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jh.common.app.application.AppSystem;
import com.jh.publiccomtactinterface.model.MessageBody;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The one system notification of the red packet messages: the messages it stands for, the kind of
 * screen its click opens (intoType, -1 before the first message) and its PendingIntent.
 */
public class NotificationUtilAdviews {
	/**
	 * The same tag and id are passed to notify and cancel, so both always address the one
	 * notification.
	 */
	private static final int NOTIFY_ID = 0x5A1;
	private static final String CHANNEL = "precision_message";
	private static NotificationUtilAdviews instance = new NotificationUtilAdviews();
	/**
	 * The getter returns this live list and callers add to it directly; only cancelNotification
	 * empties it.
	 */
	private List<MessageBody> chatMsgList = new ArrayList<MessageBody>();
	private int intoType = -1;
	/**
	 * Read when showNotification builds the notification, so it has to be set before that call.
	 */
	private PendingIntent pendingIntent;

	public static NotificationUtilAdviews getInstance() {
		return instance;
	}

	/**
	 * The notification manager, with the channel of these notifications.
	 */
	public NotificationManager init() {
		NotificationManager manager = (NotificationManager) AppSystem.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel with an id that already exists leaves the existing channel in place,
		// so calling this before every notify or cancel is harmless.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "红包", NotificationManager.IMPORTANCE_DEFAULT));
		return manager;
	}

	public List<MessageBody> getNotificationChatMsgList() {
		return chatMsgList;
	}

	public int getIntoType() {
		return intoType;
	}

	public void setIntoType(int intoType) {
		this.intoType = intoType;
	}

	public void setPendingIntent(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	public void showNotification(String content, String title, String code, Intent intent) {
		Notification notification = new Notification.Builder(AppSystem.getInstance().getContext(), CHANNEL)
				.setSmallIcon(R.drawable.cc_ic_precision_marketing).setContentTitle(title).setContentText(content)
				.setTicker(content).setContentIntent(pendingIntent).setAutoCancel(true).build();
		// Reusing the tag and id replaces the notification already shown instead of adding a
		// second one.
		init().notify(CHANNEL, NOTIFY_ID, notification);
	}

	/**
	 * The notification is gone: the next message starts a new one.
	 */
	public void cancelNotification() {
		// The notification is removed first, then the message list and intoType are reset to their
		// starting values.
		init().cancel(CHANNEL, NOTIFY_ID);
		chatMsgList.clear();
		intoType = -1;
	}
}
