/*
 * Routes incoming message packets: those whose product type equals WebContacts.PRODUCTTYPE first
 * go to a new MembersMessageHandler, and then every packet, null included, goes on to the default
 * handling.
 */
package com.jh.webmessagecomponent.message;

import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.webmessagecomponent.members.MembersMessageHandler;
import com.jh.webmessagecomponent.utils.WebContacts;

/**
 * 接收消息的处理器，会员消息交给MembersMessageHandler处理。
 */

public class WebMessageHandler extends DefaultMessageHandler {

	public WebMessageHandler() {
		
	}
	
	@Override
	public void handleMessage(MessagePacket msgObj) {
		if (msgObj != null && WebContacts.PRODUCTTYPE.equals(msgObj.getProductType())) {
			new MembersMessageHandler().handleMessage(msgObj);
		}
		super.handleMessage(msgObj);
	}
	

}
