/*
 * Helpers for the contact components: a notification check decided by event subscribers, parsing
 * of the server send time, and a filter of message types.
 */
package com.jh.publiccontact.util;

import android.content.Context;

import com.jh.eventControler.EventControler;
import com.jh.publiccontact.event.ContactIsShowNotifyEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CCCommonUtils {

	/**
	 * A new message shows a notification unless a subscriber (the screen on top) says no.
	 */
	public static boolean isShowNotification(Context context) {
		ContactIsShowNotifyEvent event = new ContactIsShowNotifyEvent(context);
		EventControler.getDefault().post(event);
		// Stays true unless a subscriber cleared the flag while handling the event.
		return event.isShowNotify();
	}

	/**
	 * The server's sendtime ("yyyy-MM-dd HH:mm:ss"); now when absent or unreadable.
	 */
	public static Date parseDate(String sendtime) {
		try {
			// A null or badly formed value makes parse throw, and the catch turns that into the
			// current time; parsing uses the default locale and time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sendtime);
		} catch (Exception e) {
			return new Date();
		}
	}

	/**
	 * Message types the red packet chat shows: text, voice, picture, red packet, product, shares
	 * and card.
	 */
	public static boolean isAdSupportedType(int type) {
		// For example, 82 falls in the range 80 to 84 and passes, while 4 and 85 do not.
		return type == 1 || type == 2 || type == 3 || type == 20 || type == 60 || (type >= 80 && type <= 84);
	}
}
