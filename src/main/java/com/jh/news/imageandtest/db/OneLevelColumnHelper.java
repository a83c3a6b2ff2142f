/*
 * Finds a level-one column's name through the placer template's IPlacerExternal, fetched from
 * ImplerControl on every call. The first menu item for the part id supplies PartName from its
 * extended JSON, or its own name when that key is missing or the JSON does not parse. isExists is
 * true when a name is found.
 */
package com.jh.news.imageandtest.db;

import com.jh.component.getImpl.ImplerControl;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.pelmedor.PlacerTemplateInterface.Interface.IPlacerExternal;

import org.json.JSONObject;

import java.util.List;

/**
 * 一级栏目: the app's level-one news columns are the home menu's news column items (their
 * extended JSON holds PartId and PartName).
 */
public class OneLevelColumnHelper {
	private static final OneLevelColumnHelper instance = new OneLevelColumnHelper();

	public static OneLevelColumnHelper getInstance() {
		return instance;
	}

	public boolean isExists(String partId) {
		return getParentName(partId) != null;
	}

	/** The column's name, null when the app has no such column. */
	public String getParentName(String partId) {
		IPlacerExternal placer = (IPlacerExternal) ImplerControl.getInstance().getImpl("placerTemplate",
				"IPlacerExternal", null);
		List<Object> items = placer == null || partId == null ? null : placer.getJHMenuItemByPartId(partId);
		if (items == null || items.isEmpty()) {
			return null;
		}
		JHMenuItem item = (JHMenuItem) items.get(0);
		try {
			return new JSONObject(item.getExtended()).optString("PartName", item.getName());
		} catch (Exception e) {
			return item.getName();
		}
	}
}
