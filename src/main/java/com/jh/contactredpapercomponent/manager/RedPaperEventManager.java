/*
 * Subscribes to three event types on behalf of the red-packet component. When a notification is
 * about to show, it clears the show flag if the front activity's class is an
 * AdvertiseMessageHandler. When a visitor message view initialises, it attaches the view to both
 * message observer registries and registers a VisitorMessageRedPaperEventHandler. When the message
 * center initialises, it registers a MessageCenterRedPaperEventHandler keyed by the event's msg.
 */
package com.jh.contactredpapercomponent.manager;

import android.app.ActivityManager;
import android.content.ComponentName;

import com.jh.contactredpapercomponent.AdvertiseMessageHandler;
import com.jh.contactredpapercomponent.callback.MessageManager;
import com.jh.contactredpapercomponent.callback.PrecisionMessageHandler;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.MessageCenterInitEvent;
import com.jh.publiccontact.event.ContactIsShowNotifyEvent;
import com.jh.publiccontact.message.ContactVisitorMessageInitEvent;
import com.jh.publiccontact.message.VisitorMessageView;

import java.util.List;

/**
 * 本类用于处理红包相关的通知事件
 *
 */
public class RedPaperEventManager {

	/**
	 * 订阅通知栏弹出事件，判断广告营销不弹出通知
	 */
	public void onEvent(ContactIsShowNotifyEvent event){
		event.isShowNotify();
		// "activity" is the system service name for ActivityManager. getRunningTasks(1) asks for
		// at most the front task.
		ActivityManager activityManager = (ActivityManager) event.getContext().getSystemService("activity");
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		// With no task reported, the event's show flag is left as it was.
		if (tasks.isEmpty()) return;
		ComponentName componentName = tasks.get(0).topActivity;
		try {
			Class<AdvertiseMessageHandler> handler = AdvertiseMessageHandler.class;
			// If the top activity's class name cannot be loaded, the exception is caught and the
			// show flag is left unchanged.
			Class<?> activityClass = Class.forName(componentName.getClassName());
			// This is true when the activity class is AdvertiseMessageHandler or implements or
			// extends it.
			if (handler.isAssignableFrom(activityClass)){
				event.setShowNotify(false);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 精准营销
	 *
	 */
	public void onEvent(ContactVisitorMessageInitEvent event){
		VisitorMessageView view = event.getView();
		PrecisionMessageHandler.getInstance().addNewlyContactObserver(view);
		MessageManager.getInstance().addNewlyHandler(view);
		// Every init event registers a new handler instance.
		EventControler.getDefault().register(new VisitorMessageRedPaperEventHandler(event.getMsg()));
	}

	
	/**
	 * 订阅消息中心初始化事件
	 *
	 */
	public void onEvent(MessageCenterInitEvent event){
		// The msg becomes the handler's code. That handler unregisters itself on a
		// MessageCenterDestroyEvent carrying the same msg.
		EventControler.getDefault().register(new MessageCenterRedPaperEventHandler(event.getMsg()));
	}
	

}
