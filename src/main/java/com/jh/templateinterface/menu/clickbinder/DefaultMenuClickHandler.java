/*
 * Both click overloads always return true, reporting the click as handled. Menu items branch on
 * their business name, and column entries always go to the event bus.
 */
package com.jh.templateinterface.menu.clickbinder;

import android.app.Activity;
import android.content.Context;

import com.jh.eventControler.EventControler;
import com.jh.placerTemplateTwoStage.utils.Util;
import com.jh.templateinterface.constants.TemplateConstants;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.model.SideiItemDto;

/**
 * Default menu click: a two-stage column item opens its column screen, any other item is posted
 * as a ClickEvent for the menu click routing.
 */
public class DefaultMenuClickHandler {

	public boolean click(Context context, JHMenuItem item) {
		// The constant comes first, so a null business compares false instead of throwing.
		if (TemplateConstants.TEMPLATE_STAGETWO_NAME.equals(item.getBusiness())) {
			Util.goRectangleTwoStage(context, item.getId());
		} else {
			post(context, item);
		}
		return true;
	}

	public boolean click(Context context, SideiItemDto item) {
		post(context, item);
		return true;
	}

	private void post(Context context, Object item) {
		ClickEvent event = new ClickEvent("", 0);
		// A non-Activity context, such as an application context, leaves the event's context null
		// rather than failing the cast.
		if (context instanceof Activity) {
			event.setContext((Activity) context);
		}
		event.setObject(item);
		EventControler.getDefault().post(event);
	}
}
