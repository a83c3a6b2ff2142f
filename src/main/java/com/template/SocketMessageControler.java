/*
 * Stateless helper. newsNotice posts the given AppMessage on the default EventControler bus.
 */
package com.template;

import com.jh.eventControler.EventControler;
import com.jh.news.com.message.AppMessage;

/** Tells the template's screens that a column got news: the message is posted on the event bus. */
public class SocketMessageControler {

	public static void newsNotice(AppMessage newNews) {
		EventControler.getDefault().post(newNews);
	}
}
