/*
 * Stand-in for the user centre's company-info and authorisation-code services (not the real
 * services), as the platform's internal office links and the Cordova pages call them. Companies
 * and their members come from stubs/data/cordova/companies.json; issued codes are kept in memory.
 */
package com.jh.stub;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CordovaBackend {
	static class Company {
		String AppId, Name, Logourl;
		List<String> Members;
	}

	/** code -> user id, for every code issued */
	public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();

	static Company company(String appId) throws Exception {
		List<Company> all = new Gson().fromJson(new String(StubServer.file("cordova/companies.json"), StandardCharsets.UTF_8),
				new TypeToken<List<Company>>() {
				}.getType());
		for (Company c : all)
			if (c.AppId.equals(appId))
				return c;
		return null;
	}

	public static void register() {
		StubServer.route("/CBCAddress/GetCompanyInfo", r -> {
			Company c = company(r.json(Map.class).get("Appid") + "");
			if (c == null)
				return null;
			Map<String, String> res = new HashMap<String, String>();
			res.put("AppId", c.AppId);
			res.put("Name", c.Name);
			res.put("Logourl", c.Logourl);
			return res;
		});
		StubServer.route("/CBCAddress/GetAuthCode", r -> {
			Map<?, ?> req = r.json(Map.class);
			Company c = company(req.get("AppId") + "");
			String code = "";
			if (c != null && c.Members.contains(req.get("UserId"))) {
				code = UUID.randomUUID().toString().replace("-", "");
				codes.put(code, (String) req.get("UserId"));
			}
			Map<String, String> res = new HashMap<String, String>();
			res.put("Code", code);
			return res;
		});
	}
}
