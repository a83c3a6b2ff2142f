/*
 * Calls that other components make on the news component: handing over a click event, and opening
 * the page a CusTomTable describes inside a given activity.
 */
package com.jh.newsinterface.interfaces;

import android.app.Activity;

import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.templateinterface.event.ClickEvent;

/** The news component, registered as NewsConstants.NEWS_COMPONENT_NAME/"INewsInterface". */
public interface INewsInterface {
	void newsClickEvent(ClickEvent event);

	void gotoUploadChromeClient(Activity activity, CusTomTable table);
}
