/*
 * At application start, wires up the red-paper contact component. It registers precision-message
 * and push-message handling, adds a RedPaperEventManager to the default event controller, and
 * attaches ContactRemindHandler both as a precision-message observer and as a MessageManager
 * handler. RedPaperManager is published to ImplerControl under
 * "redPagerComponent"/"IRedPaperManager", so other components can fetch it by those two names.
 */
package com.jh.contactredpapercomponent;

import android.app.Application;

import com.jh.component.AppInit;
import com.jh.component.getImpl.ImplerControl;
import com.jh.contactredpapercomponent.callback.ContactRemindHandler;
import com.jh.contactredpapercomponent.callback.MessageManager;
import com.jh.contactredpapercomponent.callback.PrecisionMessageHandler;
import com.jh.contactredpapercomponent.callback.PushMessageHandler;
import com.jh.contactredpapercomponent.manager.RedPaperEventManager;
import com.jh.contactredpapercomponent.manager.RedPaperManager;
import com.jh.eventControler.EventControler;

public class ContactRedPagerApp implements AppInit{

	@Override
	public void initApp(Application context, String processName) {
		PrecisionMessageHandler.getInstance().registerPrecisionMessage();
		PushMessageHandler.getInstance().registerPushMessage();
		EventControler.getDefault().register(new RedPaperEventManager());
		PrecisionMessageHandler.getInstance().addMsgObserver(ContactRemindHandler.getInstance());
		MessageManager.getInstance().addHandler(ContactRemindHandler.getInstance());
		ImplerControl.getInstance().register("redPagerComponent", "IRedPaperManager", RedPaperManager.getInstance());
	}
}
