/*
 * Holds the parsed column layout as a map from column id to region name to widget list, shared
 * through one lazily made instance. A pase call parses a file or asset with the one-stage loader's
 * parser and replaces the whole map. getWidgets then serves lookups, so a pase must run before
 * drawing, or every region comes back empty.
 */
package com.jh.placerTemplateTwoStage.analytical.layout;

import android.content.Context;

import com.jh.placerTemplate.analytical.layout.model.Widget;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the column layout XML: one <column id="menuId"> per first-level menu item, holding the
 * regions of the one-stage layout.
 */
public class LayoutConfigLoader {
	private static LayoutConfigLoader instance;
	/**
	 * Starts empty, so lookups made before any parse return empty lists instead of failing.
	 */
	private HashMap<String, HashMap<String, ArrayList<Widget>>> columns = new HashMap<String, HashMap<String, ArrayList<Widget>>>();

	public static LayoutConfigLoader newInstance() {
		if (instance == null) {
			instance = new LayoutConfigLoader();
		}
		return instance;
	}

	/**
	 * Returns false when opening or parsing fails. The map then keeps its previous contents,
	 * because it is assigned only after parse returns.
	 */
	public boolean pase(File file) {
		try {
			InputStream is = new FileInputStream(file);
			try {
				columns = com.jh.placerTemplate.analytical.layout.LayoutConfigLoader.parse(is);
			} finally {
				// Closed in finally so the stream is released even when parsing throws.
				is.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same steps as the file variant, but reads from the app's assets and reports no result; a
	 * failure is only printed.
	 */
	public void pase(Context context, String assetName) {
		try {
			InputStream is = context.getAssets().open(assetName);
			try {
				columns = com.jh.placerTemplate.analytical.layout.LayoutConfigLoader.parse(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The widgets of a region of the column, empty when it has none. */
	public ArrayList<Widget> getWidgets(String columnId, String region) {
		HashMap<String, ArrayList<Widget>> column = columns.get(columnId);
		ArrayList<Widget> widgets = column == null ? null : column.get(region);
		// An unknown column or region yields a fresh empty list, so callers can loop without null
		// checks. A list that is found is the stored one itself.
		return widgets == null ? new ArrayList<Widget>() : widgets;
	}
}
