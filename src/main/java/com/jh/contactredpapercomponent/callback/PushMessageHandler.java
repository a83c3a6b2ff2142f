/*
 * Holds one instance that registers and unregisters the shared PushMessageProcessor with
 * ContactMessageHandlerObserver, so callers switch push handling on and off without touching the
 * processor itself.
 */
package com.jh.contactredpapercomponent.callback;

import com.jh.publiccontact.util.ContactMessageHandlerObserver;

/**
 * <p>
 * Socket返回消息的处理
 * </p>
 */
public class PushMessageHandler {
	
	private static PushMessageHandler instance = new PushMessageHandler();
	private PushMessageProcessor handler;
	
	private PushMessageHandler(){
		handler = PushMessageProcessor.getInstance();
	}
	
	public static PushMessageHandler getInstance(){
		return instance;
	}
	
	/**
	 * 注册Push消息的处理
	 */
	public void registerPushMessage(){
		ContactMessageHandlerObserver.getInstance().addHandler(handler);
	}
	
	/**
	 * 去注册Push消息的处理类
	 */
	public void unregisterPushMessage(){
		ContactMessageHandlerObserver.getInstance().removeHandler(handler);
	}
}
