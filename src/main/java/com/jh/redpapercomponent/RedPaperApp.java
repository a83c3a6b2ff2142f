/*
 * Registers itself at app start as the red packet component's page starter, then builds intents
 * for that page on request. The address from the assets config gets msgId and from as query
 * parameters and is wrapped for the in-app web view.
 */
package com.jh.redpapercomponent;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jh.common.app.application.AppSystem;
import com.jh.component.AppInit;
import com.jh.component.getImpl.ImplerControl;
import com.jh.onlive.reflect.JHWebReflection;
import com.jh.redpaperinterface.constants.RedpaperConstants;
import com.jh.redpaperinterface.interfaces.IStartRedPaperHtml;
import com.jh.webviewinterface.dto.JHWebViewData;

/**
 * The red packet component: the page of a red packet (assets/ipfile.xml RedPaperAddress) in the
 * in-app web view.
 */
public class RedPaperApp implements AppInit, IStartRedPaperHtml {

	@Override
	public void initApp(Application context, String processName) {
		// Registration has to happen in initApp so other components can look this implementation
		// up by component name and interface name.
		ImplerControl.getInstance().register(RedpaperConstants.REDPAPERCOMPONENTNAME, "IStartRedPaperHtml", this);
	}

	@Override
	public Intent getStartRedPaperHtmlInstent(Context context, String msgId, String from) {
		// appendQueryParameter percent-encodes each value, so characters such as & or spaces in
		// msgId stay inside their own parameter.
		String url = Uri.parse(AppSystem.getInstance().readXMLFromAssets("ipfile.xml", "RedPaperAddress")).buildUpon()
				.appendQueryParameter("msgId", msgId).appendQueryParameter("from", from).build().toString();
		Intent intent = JHWebReflection.getJHWebViewActIntent(context, new JHWebViewData(url, "红包"), true);
		// without the in-app web view the system opens the page
		return intent != null ? intent : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
}
