/*
 * At process start, hands the context to AppSystem, installs the web client and starts tracking
 * the resumed screen. It then creates each listed component start-up class by reflection and calls
 * it with the process name. A failing start-up is logged, and the rest still run.
 */
package com.jh.common.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.component.AppInit;
import com.jh.component.Components;
import com.jh.net.JHHttpClient;

/**
 * The application: sets up the platform (context and settings, the web client), then runs the
 * start-up of each component that assets/components.xml lists.
 */
public class PublicApplication extends Application {
	private Activity currentActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, since AppSystem opens assets through this context.
		AppSystem.getInstance().setContext(this);
		ContextDTO.setWebClient(new JHHttpClient());
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				currentActivity = activity;
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				// Cleared only if the destroyed screen is still the current one, so a screen
				// destroyed after another has resumed does not wipe the newer reference.
				if (currentActivity == activity) {
					currentActivity = null;
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
		String processName = getProcessName();
		for (String init : Components.getAppInits()) {
			// Each listed class needs a public no-argument constructor and must implement AppInit.
			try {
				((AppInit) Class.forName(init).newInstance()).initApp(this, processName);
			} catch (Exception e) {
				Log.e("PublicApplication", "start-up of " + init + " failed", e);
			}
		}
	}

	/** The screen last resumed and not yet destroyed. */
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/** The app id the chat platform knows the app by. */
	public static String getCCPAppid() {
		return AppSystem.getInstance().getAppId();
	}
}
