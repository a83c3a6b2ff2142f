/*
 * Holds the last parsed menu both as a list and as a map by item id, which widgets use to resolve
 * their ids. Each call of the two-argument getInstance replaces the shared instance and updates
 * PlacerTemplateApp.isHaveMenu, while the no-argument one only reads it.
 */
package com.jh.placerTemplate.analytical.menu;

import com.jh.placerTemplate.PlacerTemplateApp;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The menu in use: the list MenuConfigLoader parsed last, and the same items by id.
 */
public class MenuControllerImpl {
	private static MenuControllerImpl instance;
	private ArrayList<JHMenuItem> menuItems;
	private HashMap<String, JHMenuItem> mainMenu = new HashMap<String, JHMenuItem>();

	private MenuControllerImpl(ArrayList<JHMenuItem> menuItems) {
		this.menuItems = menuItems;
		for (JHMenuItem item : menuItems) {
			// A duplicate id keeps the later item in the map, while the list keeps both.
			mainMenu.put(item.getId(), item);
		}
	}

	/**
	 * Replaces the menu in use (fromFile tells a downloaded menu from the bundled one); the home
	 * has a menu while it is not empty.
	 */
	public static MenuControllerImpl getInstance(ArrayList<JHMenuItem> menuItems, boolean fromFile) {
		// A new instance on every call, so the map never holds items of an earlier menu.
		instance = new MenuControllerImpl(menuItems);
		PlacerTemplateApp.isHaveMenu = !menuItems.isEmpty();
		return instance;
	}

	/** The menu in use, null before the first parse. */
	public static MenuControllerImpl getInstance() {
		return instance;
	}

	public ArrayList<JHMenuItem> getMenuItems() {
		return menuItems;
	}

	public HashMap<String, JHMenuItem> getMainMenu() {
		return mainMenu;
	}
}
