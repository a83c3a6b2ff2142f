/*
 * Stand-in for the home template's backend: the layout/menu service (GetAppLayoutMenuInfo), the
 * file server of the menu and layout XML, the carousel service and the picture server, with the
 * files in stubs/data/home, and a plain page for each other /home/ link of the menu.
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

	public static void register() {
		StubServer.route(BAC + "Pelmedor.AMP.BAC.BP.CreateTemplateAPKBP.svc/GetAppLayoutMenuInfo", r -> {
			if (r.json(JsonObject.class).get("appId") == null)
				return null;
			Map<String, String> menu = new HashMap<String, String>();
			menu.put("AndroidMenuUrl", StubServer.BASE + "home/files/menu.xml");
			menu.put("LayoutUrl", StubServer.BASE + "home/files/layout.xml");
			menu.put("ColumnLayoutUrl", StubServer.BASE + "home/files/layout_two_stage.xml");
			menu.put("LayoutVersion", "2");
			return menu;
		});
		StubServer.route("/home/", r -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name(r.path)
				+ "</title></head><body><p>" + r.path + (r.query == null ? "" : "?" + r.query.replace("<", "&lt;")) + "</p></body></html>");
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
