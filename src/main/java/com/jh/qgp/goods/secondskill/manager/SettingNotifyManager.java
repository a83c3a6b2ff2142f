/*
 * Schedules and cancels seckill reminder alarms and keeps a SharedPreferences record mapping ActId
 * to name for each one, so removeAll can find every scheduled alarm later.
 */
package com.jh.qgp.goods.secondskill.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;
import com.jh.qgp.core.CoreApi;
import com.jh.qgp.goods.secondskill.dto.SettingNotifyDTO;

/**
 * 秒杀提醒: 在开始时间前CoreApi.getNotifyTime()发出广播, 由NotificationReceiver通知用户
 */
public class SettingNotifyManager {
	public static final String ACTION = "com.jh.qgp.recevier.notificationreceiver";
	private static SettingNotifyManager instance = new SettingNotifyManager();

	public static SettingNotifyManager getInstance() {
		return instance;
	}

	/** 设置提醒: 0设置成功, 1已到提醒时间不能设置 */
	public int setSettingNotify(SettingNotifyDTO dto) {
		// Start and lead time are measured against server time, and the remaining delay is then
		// added to the device clock. Example: start 1,000,000, lead 300,000 and server time
		// 600,000 give a delay of 100,000 ms; zero or less returns 1.
		long delay = dto.getStartTime() - CoreApi.getInstance().getNotifyTime() - CoreApi.getInstance().getServerTime();
		if (delay <= 0) {
			return 1;
		}
		alarm().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pending(dto.getActId(), dto.getName()));
		prefs().edit().putString(dto.getActId(), dto.getName()).commit();
		return 0;
	}

	/** 取消提醒: 2已取消 */
	public int removeSetting(String actId) {
		// Cancelling needs only the action, package and request code to match, since extras are
		// ignored when PendingIntents are compared, so a null name works here.
		alarm().cancel(pending(actId, null));
		prefs().edit().remove(actId).commit();
		return 2;
	}

	/** 取消全部提醒 */
	public void removeAll() {
		for (String actId : prefs().getAll().keySet()) {
			removeSetting(actId);
		}
	}

	private PendingIntent pending(String actId, String name) {
		Context context = AppSystem.getInstance().getContext();
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName()).putExtra("name", name);
		// actId.hashCode() as the request code gives each activity its own PendingIntent; setting
		// the same actId again replaces its alarm and updates the name extra.
		return PendingIntent.getBroadcast(context, actId.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private AlarmManager alarm() {
		return (AlarmManager) AppSystem.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
	}

	private SharedPreferences prefs() {
		return AppSystem.getInstance().getContext().getSharedPreferences("qgp_seckill_notify", Context.MODE_PRIVATE);
	}
}
