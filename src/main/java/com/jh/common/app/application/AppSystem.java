/*
 * Holds the application context set at start-up and answers settings lookups from XML files in
 * assets. Each file is parsed the first time any tag from it is asked for. Its map of element name
 * to text is then cached for the rest of the process.
 */
package com.jh.common.app.application;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.util.Xml;

/**
 * The application context and the app's settings (assets/appId.xml: appId, appName, layoutType,
 * orgId ...). Each settings file is read once: every element with text becomes one value.
 */
public class AppSystem {
	private static final AppSystem instance = new AppSystem();
	private final Map<String, Map<String, String>> files = new HashMap<String, Map<String, String>>();
	/**
	 * Must be set before the first readXMLFromAssets call, which opens assets through it.
	 */
	private Context context;

	public static AppSystem getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return readXMLFromAssets("appId.xml", "appId");
	}

	public String getAPPName() {
		return readXMLFromAssets("appId.xml", "appName");
	}

	/** The text of element tag in assets/file, null when there is none. */
	public synchronized String readXMLFromAssets(String file, String tag) {
		// Synchronized, so the first parse of a file runs once even with concurrent callers.
		Map<String, String> values = files.get(file);
		if (values == null) {
			values = new HashMap<String, String>();
			try {
				InputStream in = context.getAssets().open(file);
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(in, "UTF-8");
					String name = null;
					for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
						if (type == XmlPullParser.START_TAG) {
							// Only the latest start tag names the text that follows. Nested
							// elements store their own text, and a later element with the same
							// name overwrites an earlier value.
							name = parser.getName();
						} else if (type == XmlPullParser.TEXT && name != null && parser.getText().trim().length() > 0) {
							values.put(name, parser.getText().trim());
						} else if (type == XmlPullParser.END_TAG) {
							name = null;
						}
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// After a failure such as a missing file or bad XML, the partial map, possibly empty,
			// is still cached, so the file is not read again and later lookups give null.
			files.put(file, values);
		}
		return values.get(tag);
	}
}
