/*
 * Implements the news interface the menu calls: a click opens NewsColumnActivity for the clicked
 * column, and the contribution entry opens the table's link, titled with its name, in the web
 * view.
 */
package com.jh.news;

import android.app.Activity;

import com.jh.news.news.activity.NewsColumnActivity;
import com.jh.newsinterface.interfaces.INewsInterface;
import com.jh.onlive.reflect.JHWebReflection;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;
import com.jh.webviewinterface.dto.JHWebViewData;

/**
 * The news component for the menu: a news column opens its news list, the contribution page opens
 * in the in-app web view.
 */
public class NewsInterfaceImpl implements INewsInterface {

	@Override
	public void newsClickEvent(ClickEvent event) {
		Object item = event.getObject();
		// A menu item carries its column as extended JSON, which is parsed into a SideiItemDto;
		// any other object must already be one, or the cast below fails.
		if (item instanceof JHMenuItem) {
			item = GsonUtil.parseMessage(((JHMenuItem) item).getExtended(), SideiItemDto.class);
		}
		SideiItemDto column = (SideiItemDto) item;
		NewsColumnActivity.start(event.getContext(), column.getPartId(), column.getPartName());
	}

	@Override
	public void gotoUploadChromeClient(Activity activity, CusTomTable table) {
		JHWebReflection.startJHWebview(activity, new JHWebViewData(table.getHrefUrl(), table.getName()));
	}
}
