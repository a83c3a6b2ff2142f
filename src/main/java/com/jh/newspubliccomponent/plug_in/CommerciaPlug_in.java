/*
 * Bridges to an optional commerce component found by class name at run time. Content intents are
 * first built for NewsContentActivity and then retargeted to the commerce screen when its class
 * loads, so the same extras reach either screen. Parent column names come from
 * OneLevelColumnHelper, and red point state goes to RedPointManagement.
 */
package com.jh.newspubliccomponent.plug_in;

import android.content.Context;
import android.content.Intent;

import com.jh.news.imageandtest.db.OneLevelColumnHelper;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.v4.newui.RedPointManagement;

/**
 * The commerce (商业资讯) component, found by its content screen's class; without it commerce
 * items open on the plain news content screen.
 */
public class CommerciaPlug_in {
	private static final String CONTENT_ACTIVITY = "com.jh.commerciacomponent.activity.CommerciaContentActivity";
	private static final CommerciaPlug_in instance = new CommerciaPlug_in();

	public static CommerciaPlug_in getInstance() {
		return instance;
	}

	/**
	 * The class is looked up again on every call. It is null when the class is missing.
	 */
	private Class<?> content() {
		try {
			return Class.forName(CONTENT_ACTIVITY);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public String getParentName(String firstPartId) {
		return OneLevelColumnHelper.getInstance().getParentName(firstPartId);
	}

	public Intent getCommerciaActivityIntent(Context context, String bizId, String partName, String fromWhere,
			String title, String partId, String detailUrl, String shareUrl) {
		Intent intent = NewsContentActivity.getIntentDetail(context, bizId, partName, fromWhere, title, partId, detailUrl,
				shareUrl);
		// setClass keeps every extra put by getIntentDetail and changes only the target screen.
		if (content() != null) {
			intent.setClass(context, content());
		}
		return intent;
	}

	/** The red point of a commerce column, kept only while the component is there. */
	public void saveState(String firstPartId, String partId) {
		if (content() != null) {
			RedPointManagement.getInstance().saveState(firstPartId, partId);
		}
	}
}
