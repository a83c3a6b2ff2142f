/*
 * Component start-up hook. It registers the shared StartCordovaActivity instance with
 * ImplerControl, under the cordova component name and the key IStartCordovaActivity.
 */
package com.pelmedor.cordova;

import android.app.Application;

import com.jh.component.AppInit;
import com.jh.component.getImpl.ImplerControl;
import com.pelmedor.cordova.Interface.StartCordovaActivity;
import com.pelmedor.cordovaInterface.constants.CordovaConstants;

public class CordovaApp implements AppInit {

	@Override
	public void initApp(Application context, String processName) {
		ImplerControl.getInstance().register(CordovaConstants.CORDOVA_COMPONENT_NAME, "IStartCordovaActivity",
				StartCordovaActivity.getInstance());
	}
}
