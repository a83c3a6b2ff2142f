/*
 * Exposes JHCordovaActivity's static launcher through the IStartCordovaActivity interface, using a
 * single shared instance.
 */
package com.pelmedor.cordova.Interface;

import android.content.Context;

import com.pelmedor.cordova.activity.JHCordovaActivity;
import com.pelmedor.cordovaInterface.Interface.IStartCordovaActivity;

public class StartCordovaActivity implements IStartCordovaActivity{
	
	private static StartCordovaActivity inst;
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static StartCordovaActivity getInstance(){
		if(inst == null)
			inst = new StartCordovaActivity();
		return inst;
	}
	@Override
	public void startCordovaActivity(Context context, String launchUrl, String titleName) {
		JHCordovaActivity.startCordovaActivity(context, launchUrl, titleName);
	}
}
