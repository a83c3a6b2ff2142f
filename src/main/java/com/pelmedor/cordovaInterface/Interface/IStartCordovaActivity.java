/*
 * Opens a Cordova page at launchUrl under the given title.
 */
package com.pelmedor.cordovaInterface.Interface;

import android.content.Context;

public interface IStartCordovaActivity {

	public void startCordovaActivity(Context context, String launchUrl, String titleName);
}
