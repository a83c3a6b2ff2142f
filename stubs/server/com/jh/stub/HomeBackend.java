/*
 * Stand-in for the home template's backend: the layout/menu service (GetAppLayoutMenuInfo), the
 * file server of the menu and layout XML, the carousel service and the picture server, with the
 * files in stubs/data/home.
 */
package com.jh.stub;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public class HomeBackend {
	static final String BAC = "/BACAddressCustom/";
	/** The layout version the server publishes; a run may raise it to publish the files again. */
	public static volatile String layoutVersion = "2";
	/** Whether the server publishes a column layout besides the menu and the home layout. */
	public static volatile boolean columnLayout = true;

	public static void register() {
		StubServer.route(BAC + "Pelmedor.AMP.BAC.BP.CreateTemplateAPKBP.svc/GetAppLayoutMenuInfo", r -> {
			if (r.json(JsonObject.class).get("appId") == null)
				return null;
			Map<String, String> menu = new HashMap<String, String>();
			menu.put("AndroidMenuUrl", StubServer.BASE + "home/files/menu.xml");
			menu.put("LayoutUrl", StubServer.BASE + "home/files/layout.xml");
			if (columnLayout)
				menu.put("ColumnLayoutUrl", StubServer.BASE + "home/files/layout_two_stage.xml");
			menu.put("LayoutVersion", layoutVersion);
			return menu;
		});
		StubServer.route("/home/files/", r -> StubServer.file("home/" + name(r.path)));
		StubServer.route("/home/img/", r -> StubServer.file("home/img/" + name(r.path)));
		StubServer.Handler turnViews = r -> {
			JsonObject arg = r.json(JsonObject.class).getAsJsonObject("arg");
			List<Object> all = new Gson().fromJson(new String(StubServer.file("home/turnview.json"), StandardCharsets.UTF_8),
					new TypeToken<List<Object>>() {
					}.getType());
			int count = Math.min(arg.get("count").getAsInt(), all.size());
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("newsDTOs", all.subList(0, count));
			return result;
		};
		StubServer.route(BAC + "Pelmedor.AMP.BAC.SV.TurnViewSV.svc/GetTurnViewList", turnViews);
		StubServer.route(BAC + "Pelmedor.AMP.BAC.SV.TurnViewSV.svc/GetTurnViewListOfCPlus", turnViews);
	}

	private static String name(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
