/*
 * Wires the news component in at start-up. It gives the single NewsApplication instance a toast
 * dialog implementation, then adds that instance as a handler on the message socket and as an
 * event-bus subscriber. Finally it registers a NewsInterfaceImpl with ImplerControl under the news
 * component name and INewsInterface.
 */
package com.jh.news;

import android.app.Application;

import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.component.AppInit;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.newsinterface.constants.NewsConstants;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.v4.newui.ToastNewsDialogImpl;

/**
 * The news component's start-up: takes the news pushed through the message socket, the taps on
 * its rows in the message centre, and the news columns of the menu.
 */
public class NewsComponentApp implements AppInit {

	@Override
	public void initApp(Application context, String processName) {
		NewsApplication.getInstance().setNewsDialogImpl(new ToastNewsDialogImpl());
		SocketApi.getInstance(context).addMessageHandler(NewsApplication.getInstance());
		EventControler.getDefault().register(NewsApplication.getInstance());
		ImplerControl.getInstance().register(NewsConstants.NEWS_COMPONENT_NAME, "INewsInterface", new NewsInterfaceImpl());
	}
}
