/*
 * Collects message-centre rows from the event bus. initApp registers the static INSTANCE rather
 * than this, and onEvent appends the rows of every MessageNotifyEvent whose msgCode is one of
 * HANDED_CODES to the static HANDED list. Rows for any other code are ignored.
 */
package com.jh.messagecentercomponent;

import android.app.Application;

import com.jh.component.AppInit;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message centre component: keeps the rows handed to it (MessageNotifyEvent) by the
 * components that do not answer its query, the news; the message centre screen shows them.
 */
public class MessageCenterApp implements AppInit {
	private static final List<String> HANDED_CODES = Arrays.asList("jhtwnews", "jhtwreplaycomment");
	private static final MessageCenterApp INSTANCE = new MessageCenterApp();
	/**
	 * A CopyOnWriteArrayList, so a screen can iterate it while events append; nothing here removes
	 * rows.
	 */
	public static final List<BusinessMessageDTO> HANDED = new CopyOnWriteArrayList<BusinessMessageDTO>();

	@Override
	public void initApp(Application context, String processName) {
		EventControler.getDefault().register(INSTANCE);
	}

	public void onEvent(MessageNotifyEvent event) {
		if (HANDED_CODES.contains(event.getMsgCode())) {
			HANDED.addAll(event.getBusinessMessages());
		}
	}
}
