/*
 * Parses the layout XML with a SAX handler into a map from column id to region name to widget
 * list, building each widget by reflection from its element name and attributes. The shared
 * instance keeps only the top-level map of the last successful parse, which getWidgets and
 * isHaveList read. The static parse also serves the column layout, whose regions sit under their
 * column ids.
 */
package com.jh.placerTemplate.analytical.layout;

import android.content.Context;

import com.jh.placerTemplate.analytical.layout.model.Widget;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads the home layout XML: <layout> holds the regions top, titleLeft, titleRight, rectangle and
 * bottom, each a list of widgets named by their model class (<Grid id=".." numColumns="4"><item
 * id="menuId"/></Grid>). The column layout nests the same regions in <column id="menuId">.
 */
public class LayoutConfigLoader {
	/**
	 * Only these element names open a region; inside a region, any element other than item or
	 * column becomes a widget.
	 */
	private static final List<String> REGIONS = Arrays.asList("top", "titleLeft", "titleRight", "rectangle", "bottom");
	private static LayoutConfigLoader instance;
	/**
	 * Region name to widgets of the layout in use, replaced whole on each successful parse.
	 */
	private HashMap<String, ArrayList<Widget>> regions = new HashMap<String, ArrayList<Widget>>();

	public static LayoutConfigLoader newInstance() {
		if (instance == null) {
			instance = new LayoutConfigLoader();
		}
		return instance;
	}

	/** False when the file cannot be read or parsed; the layout in use then stays. */
	public boolean pase(File file) {
		try {
			InputStream is = new FileInputStream(file);
			try {
				// The field is assigned only after parsing has finished, so a file that fails
				// midway leaves the earlier regions in place.
				regions = parse(is).get("");
			} finally {
				is.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads a bundled asset; errors are only logged and, unlike the file version, are not reported
	 * to the caller.
	 */
	public void pase(Context context, String assetName) {
		try {
			InputStream is = context.getAssets().open(assetName);
			try {
				regions = parse(is).get("");
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Widget> getWidgets(String region) {
		ArrayList<Widget> widgets = regions.get(region);
		// An unknown region gives a fresh empty list, so callers can loop without a null check;
		// adding to that list changes nothing stored.
		return widgets == null ? new ArrayList<Widget>() : widgets;
	}

	/** Whether the home has a list, the only content that loads more. */
	public boolean isHaveList() {
		for (ArrayList<Widget> widgets : regions.values()) {
			for (Widget widget : widgets) {
				if (widget instanceof com.jh.placerTemplate.analytical.layout.model.List) {
					return true;
				}
			}
		}
		return false;
	}

	/** Column id ("" outside any column) to region name to widgets. */
	public static HashMap<String, HashMap<String, ArrayList<Widget>>> parse(InputStream is) throws Exception {
		final HashMap<String, HashMap<String, ArrayList<Widget>>> columns = new HashMap<String, HashMap<String, ArrayList<Widget>>>();
		SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {
			// column is the map being filled, region the list open now (null between regions), and
			// widget the last widget started, which later item elements join.
			private HashMap<String, ArrayList<Widget>> column;
			private ArrayList<Widget> region;
			private Widget widget;

			@Override
			public void startDocument() {
				// The top-level map is created at document start, so regions outside any column
				// are stored under the top-level key.
				column = new HashMap<String, ArrayList<Widget>>();
				columns.put("", column);
			}

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
				if (qName.equals("column")) {
					column = new HashMap<String, ArrayList<Widget>>();
					// A column opens its own map under its id, and the regions inside it go there
					// until it ends; a repeated id replaces the earlier column.
					columns.put(attributes.getValue("id"), column);
				} else if (REGIONS.contains(qName)) {
					region = new ArrayList<Widget>();
					column.put(qName, region);
				} else if (qName.equals("item")) {
					// Items join the widget started most recently; for example, <Grid><item
					// id="a"/></Grid> gives that Grid the items [a].
					widget.items.add(attributes.getValue("id"));
				} else if (region != null) {
					widget = newWidget(qName, attributes);
					region.add(widget);
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				if (qName.equals("column")) {
					// Leaving a column returns to the top-level map, not to any enclosing column.
					column = columns.get("");
				} else if (REGIONS.contains(qName)) {
					// With region cleared, no widgets are collected between regions.
					region = null;
				}
			}
		});
		return columns;
	}

	private static Widget newWidget(String name, Attributes attributes) throws SAXException {
		try {
			// The element name must be a class in the model package: <Grid> builds a Grid, and an
			// unknown name fails the whole parse through the SAXException below.
			Widget widget = (Widget) Class.forName("com.jh.placerTemplate.analytical.layout.model." + name).newInstance();
			for (int i = 0; i < attributes.getLength(); i++) {
				// Every attribute must match a public field; an unknown attribute throws and fails
				// the parse.
				Field field = widget.getClass().getField(attributes.getQName(i));
				String value = attributes.getValue(i);
				// Text is converted only for int and float fields: numColumns="4" becomes 4 and
				// weight="1.5" becomes 1.5f, while other fields take the raw text.
				field.set(widget, field.getType() == int.class ? Integer.valueOf(value)
						: field.getType() == float.class ? Float.valueOf(value) : value);
			}
			return widget;
		} catch (Exception e) {
			throw new SAXException("bad widget " + name, e);
		}
	}
}
