/*
 * Tests, through the IPlacerExternal impl fetched from ImplerControl by component and interface
 * name, where the menu and layout come from at start-up. The asset files are used until
 * menuUrl.xml and layoutUrl.xml exist in the files directory. When a saved file fails to parse, or
 * the stored apk_version no longer matches, the code falls back to the assets and deletes the
 * saved file. download() copies StubServer's data files under those two names, so calling
 * download() and then parseLayoutMenu() is what switches the source. ids() reads the menu
 * currently in force back from MenuControllerImpl.
 */
package com.jh.placerTemplate.external.ExternalImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jh.common.app.application.AppSystem;
import com.jh.component.getImpl.ImplerControl;
import com.jh.placerTemplate.PlacerTemplateApp;
import com.jh.placerTemplate.analytical.layout.LayoutConfigLoader;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.stub.StubServer;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.pelmedor.PlacerTemplateInterface.Interface.IPlacerExternal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start-up choice of the menu and layout source, the menu load and the menu queries. */
@RunWith(RobolectricTestRunner.class)
public class PlacerExternalImplTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	private static IPlacerExternal placer() {
		return (IPlacerExternal) ImplerControl.getInstance().getImpl("placerTemplate", "IPlacerExternal", null);
	}

	private static List<String> ids() {
		List<String> ids = new ArrayList<String>();
		for (JHMenuItem item : MenuControllerImpl.getInstance().getMenuItems()) {
			ids.add(item.getId());
		}
		return ids;
	}

	private static File file(String name) {
		return new File(AppSystem.getInstance().getContext().getFilesDir(), name);
	}

	private static void download() throws Exception {
		// Files.copy throws if the target already exists, so a second call works only after the
		// fallback has removed the earlier copies.
		Files.copy(StubServer.data("home/menu.xml").toPath(), file("menuUrl.xml").toPath());
		Files.copy(StubServer.data("home/layout.xml").toPath(), file("layoutUrl.xml").toPath());
	}

	@Test
	public void startUsesAssetsThenDownloadedFilesAndFallsBackWhenTheyFailOrTheAppChanged() throws Exception {
		// Before any download the menu is the asset one, in this order.
		assertEquals(Arrays.asList("news", "column", "custom_web", "contribute", "luck", "sign", "cordova", "office", "home",
				"column2", "more", "sub1", "chat", "live", "shop"), ids());
		assertTrue(PlacerTemplateApp.isHaveMenu);
		Context context = AppSystem.getInstance().getContext();

		download();
		placer().parseLayoutMenu();
		// The downloaded menu drops "luck", marks "news" as updated but not "sign", and the
		// downloaded layout's top text replaces the asset title.
		assertFalse(ids().contains("luck"));
		JHMenuItem news = (JHMenuItem) placer().getJHMenuItemById("news");
		assertTrue(news.isUpdate());
		assertFalse(((JHMenuItem) placer().getJHMenuItemById("sign")).isUpdate());
		assertEquals("首页 新版", ((com.jh.placerTemplate.analytical.layout.model.Text) LayoutConfigLoader.newInstance()
				.getWidgets("top").get(0)).text);

		// A truncated XML makes the parse fail. The idle lets the posted toast show, the asset
		// menu comes back with "luck", and the broken file is deleted.
		Files.write(file("menuUrl.xml").toPath(), "<menu><mainmenu><item>".getBytes());
		placer().parseLayoutMenu();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("布局更新有问题，请重新设置", ShadowToast.getTextOfLatestToast());
		assertTrue(ids().contains("luck"));
		assertFalse(file("menuUrl.xml").exists());

		download();
		// An apk_version of -1 cannot match the running app, so valid downloaded files are still
		// ignored and the layout file is removed.
		context.getSharedPreferences("placerTemplate", Context.MODE_PRIVATE).edit().putInt("apk_version", -1).commit();
		placer().parseLayoutMenu();
		assertTrue(ids().contains("luck"));
		assertFalse(file("layoutUrl.xml").exists());
	}

	@Test
	public void downloadedMenuWithAPlainIconFileNameLoads() throws Exception {
		download();
		// Replaces the icon value, two URLs joined by a semicolon, with a bare file name; the menu
		// must still load as the downloaded one.
		String menu = new String(Files.readAllBytes(file("menuUrl.xml").toPath()), "UTF-8").replace(
				"http://127.0.0.1:18080/home/img/icon_new.png?id=1;http://127.0.0.1:18080/home/img/icon_new.png?id=2", "icon_new.png");
		Files.write(file("menuUrl.xml").toPath(), menu.getBytes("UTF-8"));
		placer().parseLayoutMenu();
		assertFalse(ids().contains("luck"));
		assertTrue(((JHMenuItem) placer().getJHMenuItemById("news")).isUpdate());
	}

	@Test
	public void menuQueriesForOtherComponents() {
		assertEquals(Arrays.asList("news"), placer().getIdByPartId("p1"));
		assertEquals("news", ((JHMenuItem) placer().getJHMenuItemByPartId("p1").get(0)).getId());
		assertTrue(placer().getJHMenuItemByPartId("p2").isEmpty());
		// The business match ignores case: "twostage" and "TwoStage" both find the same two items.
		assertEquals(Arrays.asList("column", "column2"), placer().getIdByBusiness("twostage"));
		assertEquals(2, placer().getJHMenuItemByBusiness("TwoStage").size());
		assertEquals("签到", ((JHMenuItem) placer().getJHMenuItemById("sign")).getName());
	}
}
