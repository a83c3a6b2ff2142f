/*
 * Answers IPlacerExternal queries from the menu list held by MenuControllerImpl. It can look up
 * items by id, by business name, or by a part id read from each item's JSON extended field.
 * parseLayoutMenu chooses where menu and layout XML come from. Downloaded files in the app's files
 * directory are used when the stored APK version matches the installed one and both the menu and
 * layout files exist. Otherwise those files are deleted, the version is recorded, and the bundled
 * assets are parsed.
 */
package com.jh.placerTemplate.external.ExternalImpl;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jh.app.util.BaseToast;
import com.jh.common.app.application.AppSystem;
import com.jh.placerTemplate.analytical.menu.MenuConfigLoader;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.placerTemplate.util.PlacerSharePreferences;
import com.jh.placerTemplateTwoStage.analytical.layout.LayoutConfigLoader;
import com.jh.templateinterface.constants.TemplateConstants;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicParams;
import com.pelmedor.PlacerTemplateInterface.Interface.IPlacerExternal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlacerExternalImpl implements IPlacerExternal {

    @Override
    public Object getJHMenuItemById(String id) {
        return MenuControllerImpl.getInstance().getMainMenu().get(id);
    }

    /**
     * Keeps only NewsColumn items, matched case-insensitively, whose extended JSON has a part id
     * equal to partId, ignoring case. Items whose JSON fails to parse are skipped.
     */
    @Override
    public List<Object> getJHMenuItemByPartId(String partId) {
        List<Object> menuItems = new ArrayList<Object>();
        List<JHMenuItem> menuItemList = MenuControllerImpl.getInstance().getMenuItems();
        for (JHMenuItem jhMenuItem : menuItemList) {
            String extended = jhMenuItem.getExtended();
            if (TextUtils.isEmpty(extended)) {
                continue;
            }
            if ("NewsColumn".equalsIgnoreCase(jhMenuItem.getBusiness())) {
                try {
                    SideiItemDto sideiItemDto = GsonUtil.parseMessage(extended, SideiItemDto.class);
                    String itemPartId = sideiItemDto.getPartId();
                    if (itemPartId != null && itemPartId.equalsIgnoreCase(partId)) {
                        menuItems.add(jhMenuItem);
                    }
                } catch (GsonUtil.JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return menuItems;
    }

    @Override
    public List<String> getIdByPartId(String partId) {
        List<String> menuItems = new ArrayList<String>();
        List<JHMenuItem> menuItemList = MenuControllerImpl.getInstance().getMenuItems();
        for (JHMenuItem jhMenuItem : menuItemList) {
            String extended = jhMenuItem.getExtended();
            if (TextUtils.isEmpty(extended)) {
                continue;
            }
            if (extended.contains("PartName")) {
                try {
                    SideiItemDto sideiItemDto = GsonUtil.parseMessage(extended, SideiItemDto.class);
                    String itemPartId = sideiItemDto.getPartId();
                    if (itemPartId != null && itemPartId.equalsIgnoreCase(partId)) {
                        menuItems.add(jhMenuItem.getId());
                    }
                } catch (GsonUtil.JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return menuItems;
    }

    @Override
    public List<String> getIdByBusiness(String busName) {
        List<String> lmenuIterms = new ArrayList<String>();
        List<JHMenuItem> menuItems = MenuControllerImpl.getInstance().getMenuItems();
        for (JHMenuItem jhMenuItem : menuItems) {
            if (jhMenuItem.getBusiness() != null
                    && jhMenuItem.getBusiness().equalsIgnoreCase(busName)) {
                lmenuIterms.add(jhMenuItem.getId());
            }
        }
        return lmenuIterms;
    }

    @Override
    public List<Object> getJHMenuItemByBusiness(String business) {
        List<Object> menuItems = new ArrayList<Object>();
        List<JHMenuItem> menuItemList = MenuControllerImpl.getInstance().getMenuItems();
        for (JHMenuItem jhMenuItem : menuItemList) {
            if (jhMenuItem.getBusiness() != null
                    && jhMenuItem.getBusiness().equalsIgnoreCase(business)) {
                menuItems.add(jhMenuItem);
            }
        }
        return menuItems;
    }

    @Override
	public void parseLayoutMenu() {
    	// defaultLoad is replaced with a fresh three-slot array before any parsing.
    	PublicParams.isLoading = false;
		TemplateConstants.defaultLoad = new String[3];
		PackageManager pm = AppSystem.getInstance().getContext()
				.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = pm.getPackageInfo(AppSystem.getInstance().getContext()
					.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		File fileMenu = new File(AppSystem.getInstance().getContext()
				.getFilesDir()
				+ "/menuUrl.xml");
		File fileLayout = new File(AppSystem.getInstance().getContext()
				.getFilesDir()
				+ "/layoutUrl.xml");
		File Layout_two_stage_fileLayout = new File(AppSystem.getInstance()
				.getContext().getFilesDir()
				+ "/Layout_two_stage_.xml");
		// The two-stage layout file is optional; only the menu and layout files must exist for the
		// downloaded set to be used.
		if (packInfo.versionCode == PlacerSharePreferences.getInstance(
				AppSystem.getInstance().getContext()).getInt("apk_version", 0)
				&& fileMenu.exists() && fileLayout.exists()) {
			if(Layout_two_stage_fileLayout.exists()){
				LayoutConfigLoader.newInstance().pase(Layout_two_stage_fileLayout);
			}
			// Because of &&, the layout file is parsed only if the menu file parsed. On any
			// failure a toast is shown and control falls through to the asset reset below.
			if (MenuConfigLoader.newInstance().pase(fileMenu)
					&& com.jh.placerTemplate.analytical.layout.LayoutConfigLoader
							.newInstance().pase(fileLayout)) {
				return;

			} else {
				BaseToast.getInstance(
						AppSystem.getInstance().getContext()
								.getApplicationContext(), "布局更新有问题，请重新设置")
						.show();
			}
		}
		// Deleting the downloaded files makes later calls take the asset path until new files are
		// written.
		if (fileMenu.exists()) {
			fileMenu.delete();
		}
		if (fileLayout.exists()) {
			fileLayout.delete();
		}
		if (Layout_two_stage_fileLayout.exists()){
			Layout_two_stage_fileLayout.delete();
		}
		// Saving the current version code lets a later call accept files downloaded under this APK
		// version.
		PlacerSharePreferences.getInstance(
				AppSystem.getInstance().getContext()).saveInt("apk_version",
				packInfo.versionCode);
		// Assets are parsed in the order menu, layout, two-stage layout; the menu parse also saves
		// the icon baseline that a later file parse compares against.
		MenuConfigLoader.newInstance().pase(
				AppSystem.getInstance().getContext(), "menuitem.xml");
		com.jh.placerTemplate.analytical.layout.LayoutConfigLoader.newInstance()
				.pase(AppSystem.getInstance().getContext(), "layout.xml");
		LayoutConfigLoader.newInstance().pase(
				AppSystem.getInstance().getContext(), "layout_two_stage.xml");
	}

}
