/*
 * Parses assets/format.xml into a map from layoutType to Format, reading the file anew on every
 * getFormats call.
 */
package com.jh.component.format;

import android.util.Xml;

import com.jh.common.app.application.AppSystem;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;

/** Reads assets/format.xml: &lt;format layoutType="..." activity="..." /&gt; per home layout. */
public class FormatConfigLoader {

	public static FormatConfigLoader newInstance() {
		return new FormatConfigLoader();
	}

	public HashMap<String, Format> getFormats() {
		HashMap<String, Format> formats = new HashMap<String, Format>();
		try {
			InputStream in = AppSystem.getInstance().getContext().getAssets().open("format.xml");
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
					if (type == XmlPullParser.START_TAG && "format".equals(parser.getName())) {
						// A repeated layoutType replaces the earlier entry; missing attributes
						// become null keys or null activity names.
						formats.put(parser.getAttributeValue(null, "layoutType"),
								new Format(parser.getAttributeValue(null, "activity")));
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Errors are printed and the entries read so far are returned, or an empty map if the
			// file could not be opened.
			e.printStackTrace();
		}
		return formats;
	}
}
