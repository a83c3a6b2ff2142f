/*
 * Component start-up hook. initApp registers a MemberMessageReceiver on the default EventControler
 * bus and a WebMessageHandler with the application's SocketApi, once per call, and keeps no state
 * here.
 */
package com.jh.webmessagecomponent;

import android.app.Application;

import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.component.AppInit;
import com.jh.eventControler.EventControler;
import com.jh.webmessagecomponent.members.MemberMessageReceiver;
import com.jh.webmessagecomponent.message.WebMessageHandler;

/**
 * Start-up of the web message component: member messages from the message socket, their rows in
 * the message centre.
 */
public class WebMessageComponentApp implements AppInit {

	@Override
	public void initApp(Application context, String processName) {
		EventControler.getDefault().register(new MemberMessageReceiver());
		SocketApi.getInstance(context).addMessageHandler(new WebMessageHandler());
	}
}
