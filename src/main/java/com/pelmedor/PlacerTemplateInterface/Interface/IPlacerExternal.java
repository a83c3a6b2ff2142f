/*
 * Lookup methods over the home template's menu items, by id, part id or business name, plus
 * parseLayoutMenu. Items are returned typed only as Object.
 */
package com.pelmedor.PlacerTemplateInterface.Interface;

import java.util.List;

/** The home template's menu, for other components; registered as "placerTemplate"/"IPlacerExternal". */
public interface IPlacerExternal {
	Object getJHMenuItemById(String id);

	List<Object> getJHMenuItemByPartId(String partId);

	List<String> getIdByPartId(String partId);

	List<String> getIdByBusiness(String busName);

	List<Object> getJHMenuItemByBusiness(String business);

	void parseLayoutMenu();
}
