/*
 * Loads the menu definition from XML, either a bundled asset or a file on disk, and hands the
 * parsed items to MenuControllerImpl. A SAX handler builds one JHMenuItem per item element and
 * sorts the list by order when mainmenu closes. While parsing, it stages each item's id and name
 * in the "MainMenuView" preferences and commits them when menu closes. The asset path also stores
 * each item's first icon URL in PlacerSharePreferences. The file path compares against those
 * stored URLs to mark items whose icon changed, and it preloads the new icon.
 */
package com.jh.placerTemplate.analytical.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.image.ImageLoader;
import com.jh.placerTemplate.util.PlacerSharePreferences;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MenuConfigLoader {

	/**
	 * Shared instance, created on the first newInstance call. Both pase overloads run on this one
	 * object, so they reuse the same preferences editor.
	 */
	private static MenuConfigLoader instance = null;

	private SharedPreferences.Editor editor;

	private MenuConfigLoader() {

		SharedPreferences shared = AppSystem.getInstance().getContext()
				.getSharedPreferences("MainMenuView", Context.MODE_PRIVATE);

		// One editor is kept for the object's whole life; ParserHandler stages writes on it and
		// commits them later.
		editor = shared.edit();

	}

	public static MenuConfigLoader newInstance() {
		if (instance == null) {
			instance = new MenuConfigLoader();
		}

		return instance;
	}

	/**
	 * Parses a bundled asset. IO and parser errors are printed and swallowed. On failure no icons
	 * are saved and MenuControllerImpl is not called.
	 */
	public void pase(Context context, String implConfigFileName) {

		InputStream is = null;
		try {

			is = context.getResources().getAssets().open(implConfigFileName);

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();

			ParserHandler handler = new ParserHandler();
			parser.parse(is, handler);

			// Each item's icon URL is saved here as the baseline that isUpdate reads on a later
			// file parse. getMainMenus returns the same list both times.
			saveJhMenu(handler.getMainMenus());

			MenuControllerImpl.getInstance(handler.getMainMenus(), false);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} finally {
			close(is);
		}
	}

	/**
	 * Returns true only after the parse finishes and the controller call is made; any IO,
	 * configuration or SAX error gives false. This overload does not save icon URLs, so the
	 * baseline stays as the last asset parse left it.
	 */
	public boolean pase(File file) {
		InputStream is = null;
		try {

			is = new FileInputStream(file);

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// the file is not bundled with the app, so external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();

			ParserHandler handler = new ParserHandler();
			parser.parse(is, handler);
			// isUpdate sets the update flags on the items before the controller receives the list.
			MenuControllerImpl.getInstance(isUpdate(handler.getMainMenus()),
					true);
			return true;

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} finally {
			close(is);
		}
		return false;
	}

	/**
	 * Accepts null, so the finally blocks can call it even when opening the stream failed.
	 */
	private static void close(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For each item, reads the stored icon URL under the item's id and takes the first ';' segment
	 * of the new iconUrl. The update flag is set only when both are present; otherwise the item
	 * keeps its parsed value.
	 */
	private ArrayList<JHMenuItem> isUpdate(ArrayList<JHMenuItem> menus) {
		for (int i = 0; i < menus.size(); i++) {
			String iconOld = PlacerSharePreferences.getInstance(
					AppSystem.getInstance().getContext()).getString(
					menus.get(i).getId(), null);
			String s[] = menus.get(i).getIconUrl().split(";");
			String iconNew = null;
			try {
				iconNew = s[0];
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (iconNew != null && iconOld != null)
				menus.get(i).setUpdate(!isHave(iconOld, iconNew));
		}
		return menus;
	}

	// Compares the icon file names (without extension); a changed icon is preloaded.
	private boolean isHave(String iconOld, String icon) {
		String tempOld[] = iconOld.replaceAll("\\?id=", "#").split("#");
		String tempnew[] = icon.replaceAll("\\?id=", "#").split("#");

		String sOld = tempOld[0]
				.subSequence(tempOld[0].lastIndexOf("/") + 1, tempOld[0].length())
				.toString().split("\\.")[0];
		String sNew = tempnew[0]
				.subSequence(tempnew[0].lastIndexOf("/") + 1, tempnew[0].length())
				.toString().split("\\.")[0];

		// Only the name after the last '/' and before the first '.' is compared. So "a/icon1.png"
		// and "b/icon1.jpg" count as the same icon, and no update is flagged.
		boolean isHave = sOld.equals(sNew);
		if (!isHave) {
			ImageLoader.getInstance(AppSystem.getInstance().getContext())
					.preLoadImage(tempnew[0], 1024, 1024);
		}
		return isHave;
	}

	/**
	 * Stores the first ';' segment of each iconUrl under the item id, replacing any earlier value.
	 */
	private void saveJhMenu(ArrayList<JHMenuItem> menus) {

		for (int i = 0; i < menus.size(); i++) {
			JHMenuItem menu = menus.get(i);
			String s[] = menu.getIconUrl().split(";");
			String icon = null;
			try {
				icon = s[0];
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (icon != null) {
				PlacerSharePreferences.getInstance(
						AppSystem.getInstance().getContext()).saveString(
						menu.getId(), icon);
			}
		}
	}

	/**
	 * SAX callbacks fill these fields. startDocument replaces the list and the builder, so each
	 * parse starts empty.
	 */
	private class ParserHandler extends DefaultHandler {
		private StringBuilder builder;

		private JHMenuItem jhMenuItem;

		private ArrayList<JHMenuItem> jhMenuItems;

		public ArrayList<JHMenuItem> getMainMenus() {
			return jhMenuItems;
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			jhMenuItems = new ArrayList<JHMenuItem>();
			builder = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);

			// The item fields set in endElement apply to the item created here; they expect an
			// item element to enclose them.
			if (localName.equals("item")) {
				jhMenuItem = new JHMenuItem();
			}
			// Clearing the builder at every start tag means endElement reads only text collected
			// since the latest tag opened. characters may deliver that text in several chunks.
			builder.setLength(0);
		}

		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			builder.append(ch, start, length);
		}

		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);

			if (localName.equals("authority")) {
				jhMenuItem.setAuthority(builder.toString());
			} else if (localName.equals("navigateNote")) {
				jhMenuItem.setNavigateNote(builder.toString());
			} else if (localName.equals("id")) {
				jhMenuItem.setId(builder.toString());
			} else if (localName.equals("iconUrl")) {
				jhMenuItem.setIconUrl(builder.toString());
				preLoadImage(builder.toString());
			} else if (localName.equals("name")) {
				jhMenuItem.setName(builder.toString());
			} else if (localName.equals("class")) {
				jhMenuItem.setInvokeClassName(builder.toString());
			} else if (localName.equals("constructor")) {
				jhMenuItem.setConstructor(builder.toString());
			} else if (localName.equals("activity")) {
				jhMenuItem.setInvokeActivity(builder.toString());
			} else if (localName.equals("moreentry")) {
				jhMenuItem.setMoreentry(builder.toString());
			} else if (localName.equals("icon")) {
				jhMenuItem.setIcon(builder.toString());
			} else if (localName.equals("order")) {
				// The order, appnum and parentflag values are read as integers from the element
				// text.
				jhMenuItem.setOrder(Integer.valueOf(builder.toString()));
			} else if (localName.equals("relationId")) {
				jhMenuItem.setRelationId(builder.toString());
			} else if (localName.equals("package")) {
				jhMenuItem.setPackage(builder.toString());
			} else if (localName.equals("appnum")) {
				jhMenuItem.setAppnum(Integer.valueOf(builder.toString()));
			} else if (localName.equals("url")) {
				jhMenuItem.setURL(builder.toString());
			} else if (localName.equals("localUrl")) {
				jhMenuItem.setLocalUrl(builder.toString());
			} else if (localName.equals("iconum")) {
				jhMenuItem.setIconum(builder.toString());
			} else if (localName.equals("type")) {
				jhMenuItem.setType(builder.toString());
			} else if (localName.equals("business")) {
				jhMenuItem.setBusiness(builder.toString());
			} else if (localName.equals("extended")) {
				jhMenuItem.setExtended(builder.toString());
			} else if (localName.equals("msgtype")) {
				jhMenuItem.setMsgType(builder.toString());
			} else if (localName.equals("hascontent")) {
				jhMenuItem.setHascontent(builder.toString());
			} else if (localName.equals("parentid")) {
				jhMenuItem.setParentid(builder.toString());
			} else if (localName.equals("parentflag")) {
				jhMenuItem
						.setParentflag(Integer.valueOf(builder.toString()));
			} else if (localName.equals("DefaultLoad")) {
				int iDefaultLoad = Integer.valueOf(builder.toString());
				// Only the value 1 means true; any other number means false.
				jhMenuItem.setDefaultLoad(iDefaultLoad == 1 ? true : false);
			} else if (localName.equals("item")) {
				jhMenuItems.add(jhMenuItem);

				// The id-to-name pair is only staged here; it reaches the preferences file when
				// the menu element closes.
				editor.putString(jhMenuItem.getId(), jhMenuItem.getName());

			} else if (localName.equals("mainmenu")) {
				// The list is sorted once mainmenu closes, so getMainMenus returns items in
				// ascending order.
				comparator(jhMenuItems);
			} else if (localName.equals("menu")) {
				editor.commit();
			}
		}

	}

	/**
	 * Sorts in place by ascending order. Collections.sort is stable, so items with equal order
	 * keep their document order.
	 */
	private void comparator(ArrayList<JHMenuItem> jhMenuItems) {
		Collections.sort(jhMenuItems, new Comparator() {

			@Override
			public int compare(Object lhs, Object rhs) {

				Integer m1 = ((JHMenuItem) lhs).getOrder();
				Integer m2 = ((JHMenuItem) rhs).getOrder();

				return m1.compareTo(m2);
			}

		});
	}

	/**
	 * Picks the ';' segment at the current theme index and preloads it without its "?id=" suffix.
	 * For example, "a.png?id=3;b.png" with theme index 1 preloads "b.png". If the index is past
	 * the last segment, the error is printed and nothing is loaded.
	 */
	private void preLoadImage(String iconUrl) {
		if (TextUtils.isEmpty(iconUrl)) {
			return;
		}

		String s[] = iconUrl.split(";");
		String icon = null;
		int i = CommonUtils.getThemeIndex(AppSystem.getInstance().getContext());
		try {
			icon = s[i];
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (!TextUtils.isEmpty(icon)) {
			String icon_new;
			try {
				icon_new = icon.replaceAll("\\?id=", "#");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			String[] iconN = icon_new.split("#");

			if (iconN != null) {

				ImageLoader.getInstance(AppSystem.getInstance().getContext())
						.preLoadImage(iconN[0], 1024, 1024);
			}
		}
	}
}
