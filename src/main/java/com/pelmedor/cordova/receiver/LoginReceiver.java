/*
 * Adapter from the common login callback to ILoginStatusChanage. Constructing it registers it at
 * once on the given context, and unRegister removes that same instance. Login and logout both call
 * onChange and pass on neither the user id nor the anonymous flag.
 */
package com.pelmedor.cordova.receiver;

import android.content.Context;

import com.jh.common.login.callback.LoginCallback;
import com.pelmedor.cordova.Interface.ILoginStatusChanage;

/**
 * Tells the listener of each login and logout while registered.
 */
public class LoginReceiver implements LoginCallback {
	private Context context;
	private ILoginStatusChanage listener;

	public LoginReceiver(Context context, ILoginStatusChanage listener) {
		this.context = context;
		this.listener = listener;
		com.jh.common.login.callback.LoginReceiver.registerCallBack(context, this);
	}

	public void unRegister() {
		com.jh.common.login.callback.LoginReceiver.unregisterCallBack(context, this);
	}

	@Override
	public void login(String userId, boolean isAnon) {
		listener.onChange();
	}

	@Override
	public void logout(String userId) {
		listener.onChange();
	}
}
