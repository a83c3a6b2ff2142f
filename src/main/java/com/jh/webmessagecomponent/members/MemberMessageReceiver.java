/*
 * Reacts to message-center events for member messages. A click event's JSON is parsed as a
 * MessageDTO, and a product-type message with a URL opens that URL in the in-app web view; any
 * pending member notification is cancelled afterwards. An init event builds a
 * MessageCenterMemberEventHandler bound to the event's message code and registers it on
 * EventControler.
 */
package com.jh.webmessagecomponent.members;

import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.BusinessMessageClickEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterInitEvent;
import com.jh.util.GsonUtil;
import com.jh.webmessagecomponent.members.dto.MessageDTO;
import com.jh.onlive.reflect.JHWebReflection;
import com.jh.webmessagecomponent.utils.WebContacts;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.pelmedor.commonlib.IMessageNotify;

/**
 * 会员消息接受
 * 
 * @ClassName: MemberMessageReceiver
 */
public class MemberMessageReceiver {

	/**
	 * 处理点击事件
	 */
	public boolean onEventPostPro(BusinessMessageClickEvent event) {
		try {
			String json = event.getJson();
			MessageDTO dto = GsonUtil.parseMessage(json, MessageDTO.class);

			// Opening the page needs a parsed DTO, a msgType equal to PRODUCTTYPE and a non-empty
			// URL; otherwise the click only cancels notifications.
			if(dto!= null && WebContacts.PRODUCTTYPE.equals(dto.getMsgType()) && !TextUtils.isEmpty(dto.getUrl()) )
				JHWebReflection.startJHWebview(AppSystem.getInstance().getContext(), new JHWebViewData(dto.getUrl(), ""), true);

			cancelNotify();
		} catch (Exception e) {
			e.printStackTrace();
			// Only an exception yields false, so true means the click was handled even if nothing
			// opened.
			return false;
		}
		return true;
	}

	public static void cancelNotify() {
		// The notifier is looked up by name on every call, and nothing happens if none is
		// registered.
		ImplerControl implerControl = ImplerControl.getInstance();
		IMessageNotify notify = (IMessageNotify) implerControl
				.getImpl("MessageRemind", "IMessageNotify", null);
		if (notify != null)
			notify.cancelNotify();
	}

	public void onEvent(MessageCenterInitEvent event) {
		MessageCenterMemberEventHandler handler=new MessageCenterMemberEventHandler(event.getMsg());
		EventControler.getDefault().register(handler);
	}

}
