package com.jh.pfc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jh.platformComponentInterface.Interface.IMessageListener;

/**
 * The platform's main screen; the messaging part's listeners are kept here for it.
 */
public class MainActivity extends Activity {
	public static IMessageListener.OnMsgForwardListener mMsgForwardListener;
	public static IMessageListener.OnMsgReadListener mMsgReadListener;

	public static void startMainActivity(Context context, String appId, String appIMId, int theme) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("appId", appId);
		intent.putExtra("appIMId", appIMId);
		intent.putExtra("theme", theme);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
