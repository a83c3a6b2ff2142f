/*
 * Reacts to any broadcast it is given by checking the login state. When no user is logged in,
 * every stored seckill reminder is cancelled and its record removed.
 */
package com.jh.qgp.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jh.common.login.ILoginService;
import com.jh.qgp.goods.secondskill.manager.SettingNotifyManager;

/**
 * 登录状态变化: 退出登录后取消该用户设置的秒杀提醒
 */
public class LogoutReceiver extends BroadcastReceiver {
	public LogoutReceiver(Context context) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ILoginService.getIntance().isUserLogin()) {
			SettingNotifyManager.getInstance().removeAll();
		}
	}
}
