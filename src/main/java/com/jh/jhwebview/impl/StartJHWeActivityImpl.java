/*
 * Opens JHWebViewActivity with the page data. getJHWebActIntent builds the intent and
 * startJHWebViewActivity just starts what it returns, so both paths share one rule for the task
 * flag.
 */
package com.jh.jhwebview.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jh.jhwebview.activity.JHWebViewActivity;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.interfaces.IGetJHWebActIntent;
import com.jh.webviewinterface.interfaces.IGetJHWebViewActName;
import com.jh.webviewinterface.interfaces.IStartJHWebViewActivity;
import com.jh.webviewinterface.jhwebviewconstants.JHWebviewConstants;

/** 打开网页界面 */
public class StartJHWeActivityImpl implements IStartJHWebViewActivity, IGetJHWebActIntent, IGetJHWebViewActName {
	@Override
	public void startJHWebViewActivity(Context context, JHWebViewData webViewData, boolean isOpenNew) {
		context.startActivity(getJHWebActIntent(context, webViewData, isOpenNew));
	}

	/** isOpenNew：从非界面处（广播、通知等）打开，新建任务 */
	@Override
	public Intent getJHWebActIntent(Context context, JHWebViewData webViewData, boolean isOpenNew) {
		Intent intent = new Intent(context, JHWebViewActivity.class);
		// PASSDATA is the same key JHWebViewImpl uses for the fragment arguments.
		intent.putExtra(JHWebviewConstants.PASSDATA, webViewData);
		// NEW_TASK is added on request or when context is not an Activity (an application or
		// service context), because Android needs that flag to start an activity from outside an
		// activity.
		if (isOpenNew || !(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public String getJHWWebActName() {
		// Returns the fully qualified name, com.jh.jhwebview.activity.JHWebViewActivity.
		return JHWebViewActivity.class.getName();
	}
}
