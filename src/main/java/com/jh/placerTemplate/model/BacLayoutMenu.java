/*
 * Four string values with getters only; nothing in this class sets them, so any of them can be
 * null until they are filled.
 */
package com.jh.placerTemplate.model;

/** Reply of GetAppLayoutMenuInfo: where the menu, layout and column layout files are, and their version. */
public class BacLayoutMenu {
	private String AndroidMenuUrl;
	private String LayoutUrl;
	private String ColumnLayoutUrl;
	private String LayoutVersion;

	public String getAndroidMenuUrl() {
		return AndroidMenuUrl;
	}

	public String getLayoutUrl() {
		return LayoutUrl;
	}

	public String getColumnLayoutUrl() {
		return ColumnLayoutUrl;
	}

	public String getLayoutVersion() {
		return LayoutVersion;
	}
}
