/*
 * Turns a news message into a message-centre row and a system notification. MSGToMSGCenter builds
 * one BusinessMessageDTO and posts it on the event bus in a MessageNotifyEvent whose msgCode is
 * the tag, so MessageCenterApp keeps it only for its own codes. showNotificationToMSGCenter posts
 * a notification on a channel named after the tag, unless NotifyManager reports notifications
 * switched off.
 */
package com.jh.news.msg2center;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.templateinterface.event.NewsAllMessageEvent;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/** 资讯消息到消息中心: the message-centre row and the system notification of a news message. */
public class NewsMSG2MSGCenterHelper {

	/** Hands the message to the message centre as one row of business code tag. */
	public static void MSGToMSGCenter(NewsAllMessageEvent event, int iconRes, String body, String header, String tag,
			int count) {
		BusinessMessageDTO row = new BusinessMessageDTO();
		// The raw pushed content, which click and delete events later hand back as the row's json.
		row.setBusinessJson(event.getMessage().getContent());
		row.setLoginUserId(ContextDTO.getCurrentUserId());
		row.setMessageId(event.getMessage().getId());
		row.setMessageContent(body);
		row.setMessageName(header);
		row.setMessageHead("");
		// The time of hand-over, taken from the device clock.
		row.setMessageTime(System.currentTimeMillis());
		row.setMessageType(1);
		row.setDefaultId(iconRes);
		row.setBusinessCode(tag);
		List<BusinessMessageDTO> rows = new ArrayList<BusinessMessageDTO>();
		rows.add(row);
		List<Object> messages = new ArrayList<Object>();
		messages.add(event.getMessage());
		// The msg text is empty, and count passes through unchanged.
		MessageNotifyEvent notify = new MessageNotifyEvent("", count);
		notify.setMsgCode(tag);
		notify.setBusinessMessages(rows);
		notify.setMessages(messages);
		EventControler.getDefault().post(notify);
	}

	/** A system notification opening intent, unless the notification switch is off. */
	public static void showNotificationToMSGCenter(String tag, String ticker, String title, String content, Intent intent,
			int requestCode, int notifyId) {
		if (!NotifyManager.getManager().isAllConfig()) {
			return;
		}
		Context context = AppSystem.getInstance().getContext();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(tag, tag, NotificationManager.IMPORTANCE_DEFAULT));
		// requestCode tells pending intents apart; reusing one replaces the earlier intent's
		// extras under FLAG_UPDATE_CURRENT.
		PendingIntent pending = PendingIntent.getActivity(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, tag).setSmallIcon(R.drawable.newsmsg_news)
				.setTicker(ticker).setContentTitle(title).setContentText(content).setContentIntent(pending)
				.setAutoCancel(true).build();
		// Posted without a tag, so notifyId alone identifies it and a repeated id replaces the
		// earlier notification; MessageRemindApp's cancel list never includes it.
		manager.notify(notifyId, notification);
	}
}
