/*
 * Lazily created singleton that serves as the component's IRedPaperManager entry point.
 * startAdList launches AdvertisiterListActivity with fixed red-packet extras from the AppSystem
 * context. The add and remove methods hand observers straight to the PrecisionMessageHandler and
 * MessageManager singletons, so this class keeps no state of its own besides the instance.
 */
package com.jh.contactredpapercomponent.manager;

import android.content.Context;
import android.content.Intent;

import com.jh.common.app.application.AppSystem;
import com.jh.contactredpapercomponent.activity.AdvertisiterListActivity;
import com.jh.contactredpapercomponent.callback.MessageManager;
import com.jh.contactredpapercomponent.callback.PrecisionMessageHandler;
import com.jh.contactredpapercomponentinterface.IRedPaperManager;
import com.jh.publiccomtactinterface.ADMessageHandler;
import com.jh.publiccomtactinterface.MessageObserver;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;

/**
 * 红包营销对外调用的入口
 *
 */
public class RedPaperManager implements IRedPaperManager{
	/**
	 * 单例
	 */
	public static RedPaperManager instance;
	
	/**
	 * 单例
	 * @return
	 */
	public static RedPaperManager getInstance(){
		// The first check skips locking once the instance exists. The second check, inside the
		// lock, keeps a thread that waited on the lock from creating a second instance.
		if(instance == null){
			synchronized(RedPaperManager.class){
				if(instance == null){
					instance = new RedPaperManager();
				}
			}
		}
		return instance;
	}
	

	/**
	 * 启动广告营销列表的activity
	 */
	@Override
	public void startAdList(){
		try {
			Intent intent = new Intent();
			// The context comes from AppSystem, not from a calling Activity. Android requires
			// FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context.
			Context context = AppSystem.getInstance().getContext();
			intent.setClass(context, AdvertisiterListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// user_status 0 selects the "红包" conversation kind, matching the first row that
			// MessageCenterRedPaperEventHandler builds.
			intent.putExtra("scene_type", "20e19515-81a9-4e43-9c62-5fb3dd4e3895");
			intent.putExtra("scene_name", "红包");
			intent.putExtra("user_status", 0);
			intent.putExtra("fromType", 1);
			context.startActivity(intent);
		} catch(Exception e){
			// Failures, for example a missing context, are printed and swallowed, so callers get
			// no signal.
			e.printStackTrace();
		}
	}


	/**
	 * 添加红包营销新消息得观察者列表
	 * @param observer
	 */
	@Override
	public void addRedPaperNewlyObserver(MessageObserver<NewlyContactsDto> observer) {
		// This registry takes MessageObserver instances.
		PrecisionMessageHandler.getInstance().addNewlyContactObserver(observer);	
	}
	
	
	/**
	 * 移除红包营销新消息得观察者列表
	 * @param observer
	 */
	@Override
	public void removeRedPaperNewlyObserver(MessageObserver<NewlyContactsDto> observer) {
		PrecisionMessageHandler.getInstance().removeNewlyContactObserver(observer);
	}

	
	/**
	 * 添加红包营销新消息得观察者列表
	 * @param observer
	 */
	@Override
	public void addRedPaperADObserver(ADMessageHandler<NewlyContactsDto> observer) {
		// This is a separate registry for ADMessageHandler instances, kept in MessageManager.
		MessageManager.getInstance().addNewlyHandler(observer);	
	}
	
	
	/**
	 * 移除红包营销新消息得观察者列表
	 * @param observer
	 */
	@Override
	public void removeRedPaperADObserver(ADMessageHandler<NewlyContactsDto> observer) {
		MessageManager.getInstance().removeNewlyHandler(observer);
	}
	
}
