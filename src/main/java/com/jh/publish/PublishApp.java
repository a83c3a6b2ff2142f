/*
 * Registers the publish component's entry point when the app starts.
 */
package com.jh.publish;

import android.app.Application;

import com.jh.component.AppInit;
import com.jh.component.getImpl.ImplerControl;
import com.jh.publish.interfaces.StartPublishActivity;

public class PublishApp implements AppInit {

	@Override
	public void initApp(Application context, String processName) {
		// Other modules look up StartPublishActivity under the "publish" module and
		// "IStartPublishActivity" key.
		ImplerControl.getInstance().register("publish", "IStartPublishActivity", StartPublishActivity.getInstance());
	}
}
