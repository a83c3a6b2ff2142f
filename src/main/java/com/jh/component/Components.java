/*
 * Reads assets/components.xml once, on first use, into a static ordered map from component name to
 * an optional AppInit class name; every later query answers from that map.
 */
package com.jh.component;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import com.jh.common.app.application.AppSystem;

/**
 * The components in the build, as assets/components.xml lists them:
 * &lt;component name="..." init="AppInit class, optional" /&gt;.
 */
public class Components {
	private static Map<String, String> components;

	/**
	 * Synchronized, so concurrent first callers parse the file only once.
	 */
	private static synchronized Map<String, String> components() {
		if (components == null) {
			// LinkedHashMap keeps the file's order, which getAppInits returns; a repeated name
			// keeps its first position but takes the later init value.
			Map<String, String> read = new LinkedHashMap<String, String>();
			try {
				InputStream in = AppSystem.getInstance().getContext().getAssets().open("components.xml");
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(in, "UTF-8");
					for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
						if (type == XmlPullParser.START_TAG && "component".equals(parser.getName())) {
							read.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "init"));
						}
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even after a read error, so a missing or broken file counts, for the rest of the
			// process, as an empty list or as the part read before the error.
			components = read;
		}
		return components;
	}

	public static boolean hasComponent(String name) {
		return components().containsKey(name);
	}

	/** The AppInit classes of the listed components, in the order listed. */
	public static List<String> getAppInits() {
		List<String> inits = new ArrayList<String>();
		for (String init : components().values()) {
			// Components without an init attribute map to null and are left out.
			if (init != null) {
				inits.add(init);
			}
		}
		return inits;
	}

	public static boolean hasJHWeb() {
		return hasComponent("jhwebview");
	}

	public static boolean hasCPlus() {
		return hasComponent("cpluslogincomponent");
	}

	public static boolean hasMCShell() {
		return hasComponent("mcshell");
	}

	public static boolean hasMCTabShell() {
		return hasComponent("mctabshell");
	}

	public static boolean hasActivityCom() {
		return hasComponent("activity");
	}
}
