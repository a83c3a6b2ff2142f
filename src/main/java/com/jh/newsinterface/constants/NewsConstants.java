/*
 * Holds the news component's name so other components can look it up by it.
 */
package com.jh.newsinterface.constants;

public class NewsConstants {
	/** The news component, also the business name of its menu columns. */
	public static final String NEWS_COMPONENT_NAME = "NewsColumn";
}
