/*
 * Initialises this component at app start through AppInit.initApp. It hooks up a login receiver
 * and a notification receiver, sets up the CoreApi singleton with the application context, clears
 * stored collection records, and registers the shop menu click handler on the default
 * EventControler.
 */
package com.jh.qgp;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.jh.component.AppInit;
import com.jh.eventControler.EventControler;
import com.jh.qgp.collect.db.DataCollectDao;
import com.jh.qgp.core.CoreApi;
import com.jh.qgp.goods.impl.ShopMenuClickHandler;
import com.jh.qgp.recevier.LogoutReceiver;
import com.jh.qgp.recevier.NotificationReceiver;

/**
 * Synopsis: 初始加载类
 */
public class QGPPublicComponentApp implements AppInit {

	private static final String COMPONENT_NAME = "qgppubliccomponent";
	
	/**
	 * 初始化组件
	 * 	1.监听
	 * 	2.系统资源
	 * 	3.数据库相关初始化
	 */
	@Override
	public void initApp(Application context, String startCompName) {
		// Receivers are registered first, then CoreApi is initialised, then stored collection
		// records are cleaned up, then the shop takes its menu items.
		initRegisterBroadCast(context);
		initSystemResources(context);
		initDBResources();
		EventControler.getDefault().register(ShopMenuClickHandler.INSTANCE);
	}
	
	/**
	 * 初始化数据库,清理数据采集记录
	 */
	private void initDBResources() {
		// Passes the current wall-clock time in milliseconds, read once at startup, as the
		// argument to delete.
		DataCollectDao.getInstance().delete(System.currentTimeMillis());
	}

	/**
	 * 初始化系统资源
	 * @param context
	 */
	private void initSystemResources(Context context) {
		CoreApi.getInstance().init(context);
	}
	
	/**
	 * 注册监听事件
	 * @param context
	 */
	private void initRegisterBroadCast(Context context){
		//登录切换监听器
		LogoutReceiver logoutReceiver = new LogoutReceiver(context);
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jh.login.broadcast");
		// Registered through LocalBroadcastManager, so it only hears the login action when that
		// action is sent through the same in-process manager, not through Context.sendBroadcast.
		localBroadcastManager.registerReceiver(logoutReceiver, filter);
		
		//通知监听器
		NotificationReceiver notificationReceiver = new NotificationReceiver();
		IntentFilter notificationfilter = new IntentFilter();
		notificationfilter.addAction("com.jh.qgp.recevier.notificationreceiver");
		// Unlike the login receiver, this one is registered on the context itself, so it receives
		// system-wide broadcasts that carry this action.
		context.registerReceiver(notificationReceiver, notificationfilter);
		
	}
}
