/*
 * Links message-center events to the chat screens. An init event registers a new
 * MessageCenterChatEventHandler bound to the event's message, and a click opens ChatActivity for
 * the clicked conversation.
 */
package com.jh.ccp;

import android.content.Context;
import android.text.TextUtils;

import com.jh.ccp.activity.ChatActivity;
import com.jh.ccp.bean.MessageSummary;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.BusinessMessageClickEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterInitEvent;
import com.jh.util.GsonUtil;

public class MessageCenterReceiver {
	/**
	 * MSGCenter通知消息点击后触发
	 */
	public boolean onEventPostPro(BusinessMessageClickEvent objEvent) {
		boolean isClickSucess = false;
		try {
			String json = objEvent.getJson();
			MessageSummary entity = GsonUtil.parseMessage(json,
					MessageSummary.class);
			int chatType = entity.getChattype();
			String chatId = entity.getChatid();
			if (!TextUtils.isEmpty(chatId)) {
				Context context = objEvent.getContext();
				ChatActivity.startChatActivity(context, chatType, chatId);
			}
			// True is returned even when the chat id is empty and nothing opens. False comes only
			// from an exception, for example a null parsed summary throwing on getChattype.
			isClickSucess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isClickSucess;
	}

	public void onEvent(MessageCenterInitEvent initEvent) {
		// Every init event registers one more handler, and it is removed only by a destroy event
		// carrying the same message.
		EventControler.getDefault().register(new MessageCenterChatEventHandler(
				initEvent.getMsg()));
	}
	
}
