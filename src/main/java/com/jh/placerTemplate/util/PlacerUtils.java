/*
 * Process-wide static holders for a news item list and a list of widget ids. The getters return
 * fresh copies, so callers cannot change the stored lists through them, and saveNews replaces the
 * whole news list on each call.
 */
package com.jh.placerTemplate.util;

import com.jh.templateinterface.model.SideiItemDto;

import java.util.ArrayList;
import java.util.List;

public class PlacerUtils {

	private static List<SideiItemDto> listDto;
	private static List<String> listWidget;

	public static void saveNews(List<SideiItemDto> list) {
		if (listDto == null) {
			listDto = new ArrayList<SideiItemDto>();
		}
		listDto.clear();
		// A null list leaves the stored news empty rather than keeping the previous items.
		if (list != null)
			listDto.addAll(list);
	}

	public static List<SideiItemDto> getNews() {
		List<SideiItemDto> listme = new ArrayList<SideiItemDto>();
		if (listDto != null)
			listme.addAll(listDto);
		return listme;
	}

	public static void addWidget(String id) {
		// clearWidget must have run at least once first, since listWidget starts null and only
		// clearWidget creates it.
		listWidget.add(id);
	}

	public static void clearWidget() {
		if (listWidget != null)
			listWidget.clear();
		else
			listWidget = new ArrayList<String>();
	}

	public static List<String> getWidget() {
		List<String> lis = new ArrayList<String>();
		if (listWidget != null)
			lis.addAll(listWidget);
		return lis;
	}
}
