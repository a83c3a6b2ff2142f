/*
 * Stand-in for the shop services (goods, shops, favourites, cart, comments, appointments, search
 * keywords, seckill setting, merchant info) under /ZPH/ and the behaviour log server under /MD/.
 * Seeded from stubs/data/shop/*.json; all state is kept in memory.
 */
package com.jh.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ShopBackend {
	private static final String SV = "/ZPH/Pelmedor.BTP.SV.";
	static JsonArray shops, goods, comments;
	static final Map<String, Integer> keywords = new HashMap<String, Integer>();
	static final Set<String> shopFavourites = new HashSet<String>(), goodsFavourites = new HashSet<String>(),
			appointments = new HashSet<String>();
	static final Map<String, String> verifyCodes = new HashMap<String, String>();
	/** user id -> cart items {CommodityId, StockId, Number} */
	public static final Map<String, List<JsonObject>> carts = new HashMap<String, List<JsonObject>>();
	/** behaviour records received by the log server */
	public static final List<JsonObject> logs = new ArrayList<JsonObject>();
	private static final Random random = new Random();

	public static void register() throws Exception {
		reset();
		route("AppSetSV.svc/GetMaskPic", b -> {
			JsonObject shop = find(shops, "AppId", str(b.getAsJsonObject("Param"), "AppId"));
			return shop == null ? new JsonObject() : pick(shop, "PicUrl", "ContactUrl", "DetailPicUrl");
		});
		route("PromotionSV.svc/GetSecKillSetting", b -> {
			JsonObject shop = find(shops, "AppId", str(b, "AppId")), r = new JsonObject();
			r.addProperty("RemindMin", shop == null ? 30 : shop.get("RemindMin").getAsInt());
			return r;
		});
		route("CommoditySV.svc/GetShopCommodityListNew", b -> {
			JsonObject search = b.getAsJsonObject("Search"), r = new JsonObject(), app = new JsonObject();
			JsonObject shop = find(shops, "AppId", str(search, "AppId"));
			JsonArray apps = new JsonArray();
			if (shop != null) {
				apps.add(pick(shop, "AppId", "AppName"));
			}
			r.add("AppInfoList", apps);
			r.add("ComdtyList", shopGoods(search));
			return r;
		});
		route("CommoditySV.svc/GetShopCommodityList", b -> {
			JsonObject search = b.getAsJsonObject("Search"), r = new JsonObject();
			JsonObject shop = find(shops, "AppId", str(search, "AppId"));
			r.addProperty("AppName", shop == null ? null : str(shop, "AppName"));
			r.add("CommodityList", shopGoods(search));
			return r;
		});
		route("CollectionSV.svc/IsCollected", b -> {
			if (str(b, "UserId") == null) {
				return result(2, "请先登录");
			}
			return result(shopFavourites.contains(key(b, "AppId")) ? 0 : 1, null);
		});
		route("CollectionSV.svc/SaveShopCollection", b -> {
			if (find(shops, "AppId", str(b, "AppId")) == null) {
				return result(1, "店铺不存在");
			}
			return shopFavourites.add(key(b, "AppId")) ? result(0, "收藏成功") : result(1, "已收藏该店铺");
		});
		route("CollectionSV.svc/SaveCommodityCollection", b -> {
			if (find(goods, "Id", str(b, "CommodityId")) == null) {
				return result(1, "商品不存在");
			}
			goodsFavourites.add(key(b, "CommodityId"));
			return result(0, "收藏成功");
		});
		route("CollectionSV.svc/DeleteCollections", b -> {
			JsonObject s = b.getAsJsonObject("Search");
			Set<String> set = s.get("ColType").getAsInt() == 1 ? goodsFavourites : shopFavourites;
			boolean removed = false;
			for (JsonElement k : s.getAsJsonArray("ColKeyList")) {
				removed |= set.remove(str(s, "UserId") + "|" + str(s, "ChannelId") + "|" + k.getAsString());
			}
			return removed ? result(0, "取消收藏成功") : result(1, "未收藏");
		});
		route("CommoditySV.svc/GetCommodityDetails", b -> detail(b, find(goods, "Id", str(b, "CommodityId"))));
		route("CommoditySV.svc/GetCommodityDetailsByActId", b -> {
			JsonObject g = find(goods, "Id", str(b, "CommodityId"));
			return detail(b, g != null && str(b, "ActId") != null && str(b, "ActId").equals(str(g, "ActId")) ? g : null);
		});
		route("CommoditySV.svc/CheckCommodity", b -> {
			JsonObject g = find(goods, "Id", str(b, "CommodityId")), r = new JsonObject();
			if (g != null && g.get("Stock").getAsInt() >= b.get("Number").getAsInt()) {
				r.add("Id", g.get("Id"));
				r.add("Price", g.get("Price"));
			}
			JsonArray a = new JsonArray();
			a.add(r);
			return a;
		});
		route("CommoditySV.svc/GetCommodityAttrStocks", b -> {
			JsonObject g = find(goods, "Id", str(b, "CommodityId"));
			if (g == null || !g.has("Stocks")) {
				return result(1, "商品无可选属性");
			}
			JsonObject r = result(0, null), data = pick(g, "AppId", "Stocks");
			data.add("CommodityId", g.get("Id"));
			r.add("Data", data);
			return r;
		});
		route("ShoppingCartSV.svc/AddShoppingCart", ShopBackend::addCart);
		route("PromotionSV.svc/CheckAppointment", b -> {
			if (appointments.contains(key(b, "ActId"))) {
				return appoint(false, "您已预约过该商品", null);
			}
			return appoint(true, null, newCode(b));
		});
		route("PromotionSV.svc/GetVerifyCode", b -> appoint(true, null, newCode(b)));
		route("PromotionSV.svc/SaveAppointment", b -> {
			JsonObject dto = b.getAsJsonObject("Dto");
			String key = key(dto, "ActId");
			if (appointments.contains(key)) {
				return appoint(false, "您已预约过该商品", null);
			}
			if (str(dto, "VerifyCode") == null || !str(dto, "VerifyCode").equals(verifyCodes.get(key))) {
				return appoint(false, "验证码错误", null);
			}
			verifyCodes.remove(key);
			appointments.add(key);
			return appoint(true, "预约成功", null);
		});
		route("ReviewSV.svc/GetReviewList", b -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement c : comments) {
				if (str(c.getAsJsonObject(), "CommodityId").equals(str(b, "CommodityId"))) {
					list.add(pick(c.getAsJsonObject(), "UserName", "Content"));
				}
			}
			return page(list, b.get("PageIndex").getAsInt(), b.get("PageSize").getAsInt());
		});
		route("SearchSV.svc/GetHotKeyWords", b -> {
			List<String> words = new ArrayList<String>(keywords.keySet());
			words.sort(Comparator.comparing((String w) -> -keywords.get(w)).thenComparing(w -> w));
			JsonArray a = new JsonArray();
			for (String w : words.subList(0, Math.min(words.size(), b.get("Count").getAsInt()))) {
				JsonObject o = new JsonObject();
				o.addProperty("KeyWord", w);
				a.add(o);
			}
			return a;
		});
		route("SearchSV.svc/Search", b -> {
			String word = str(b, "KeyWord");
			keywords.merge(word, 1, Integer::sum);
			boolean inShop = find(goods, "AppId", str(b, "AppId")) != null;
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : goods) {
				JsonObject g = e.getAsJsonObject();
				if (str(g, "Name").contains(word) && (!inShop || str(g, "AppId").equals(str(b, "AppId")))) {
					list.add(item(g));
				}
			}
			return page(list, b.get("PageIndex").getAsInt(), b.get("PageSize").getAsInt());
		});
		StubServer.route("/MD/Collect/Log", r -> {
			JsonObject log = JsonParser.parseString(r.param("log")).getAsJsonObject();
			JsonArray content = log.getAsJsonArray("Content");
			if (content.size() != Integer.parseInt(str(log.getAsJsonObject("Header"), "Count"))) {
				return null;
			}
			synchronized (logs) {
				for (JsonElement e : content) {
					logs.add(e.getAsJsonObject());
				}
			}
			return "ok";
		});
	}

	/** Reloads the seed data and clears the state. */
	public static synchronized void reset() throws Exception {
		shops = load("shops.json");
		goods = load("goods.json");
		comments = load("comments.json");
		keywords.clear();
		for (JsonElement e : load("keywords.json")) {
			keywords.put(str(e.getAsJsonObject(), "KeyWord"), e.getAsJsonObject().get("Count").getAsInt());
		}
		long now = System.currentTimeMillis();
		for (JsonElement e : goods) {
			JsonObject g = e.getAsJsonObject();
			if (g.has("SecKillStartInMin")) {
				g.addProperty("SecKillStartTime", now + g.get("SecKillStartInMin").getAsLong() * 60000);
			}
		}
		for (Set<String> s : List.of(shopFavourites, goodsFavourites, appointments)) {
			s.clear();
		}
		verifyCodes.clear();
		carts.clear();
		logs.clear();
	}

	interface JsonHandler {
		Object handle(JsonObject body) throws Exception;
	}

	private static void route(String path, JsonHandler h) {
		StubServer.route(SV + path, r -> {
			synchronized (ShopBackend.class) {
				return h.handle(JsonParser.parseString(r.body).getAsJsonObject());
			}
		});
	}

	private static JsonArray load(String name) throws Exception {
		return JsonParser.parseString(new String(StubServer.file("shop/" + name), StandardCharsets.UTF_8))
				.getAsJsonArray();
	}

	private static JsonArray shopGoods(JsonObject s) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : goods) {
			JsonObject g = e.getAsJsonObject();
			double price = g.get("Price").getAsDouble();
			if (str(g, "AppId").equals(str(s, "AppId")) && (!s.has("MinPrice") || price >= s.get("MinPrice").getAsDouble())
					&& (!s.has("MaxPrice") || price <= s.get("MaxPrice").getAsDouble())) {
				list.add(g);
			}
		}
		int order = s.get("OrderState").getAsInt();
		if (order == 1) {
			list.sort(Comparator.comparing((JsonObject g) -> -g.get("Sales").getAsInt()));
		} else if (order == 2 || order == 3) {
			list.sort(Comparator.comparing((JsonObject g) -> g.get("Price").getAsDouble()));
			if (order == 3) {
				Collections.reverse(list);
			}
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject g : list) {
			items.add(item(g));
		}
		return page(items, s.get("PageIndex").getAsInt(), s.get("PageSize").getAsInt());
	}

	private static JsonObject detail(JsonObject b, JsonObject g) {
		if (g == null) {
			return result(1, "该商品已下架");
		}
		JsonObject data = pick(g, "Id", "Name", "Price", "IsMultAttribute", "AppId", "Stock", "ActId", "SecKillStartTime");
		JsonObject shop = find(shops, "AppId", str(g, "AppId"));
		data.add("AppName", shop.get("AppName"));
		if (str(b, "UserId") != null) {
			data.addProperty("IsCollect", collectedByUser(str(b, "UserId"), str(g, "Id")));
			data.addProperty("VipPrice", Math.round(g.get("Price").getAsDouble() * shop.get("VipDiscount").getAsDouble() * 100) / 100.0);
		}
		JsonObject r = result(0, null);
		r.add("Data", data);
		return r;
	}

	private static boolean collectedByUser(String user, String id) {
		for (String k : goodsFavourites) {
			if (k.startsWith(user + "|") && k.endsWith("|" + id)) {
				return true;
			}
		}
		return false;
	}

	private static Object addCart(JsonObject b) {
		JsonObject ssc = b.getAsJsonObject("SscDto");
		JsonObject g = find(goods, "Id", str(ssc, "CommodityId"));
		if (g == null) {
			return result(1, "商品不存在");
		}
		if (str(ssc, "UserId") == null) {
			return result(1, "请先登录");
		}
		int number = Integer.parseInt(str(ssc, "CommodityNumber")), stock = g.get("Stock").getAsInt();
		String stockId = null;
		if (g.has("Stocks")) {
			JsonObject s = find(g.getAsJsonArray("Stocks"), "Id", str(ssc, "CommodityStockId"));
			if (s == null) {
				return result(1, "请选择商品属性");
			}
			stockId = str(s, "Id");
			stock = s.get("Stock").getAsInt();
		}
		List<JsonObject> cart = carts.computeIfAbsent(str(ssc, "UserId"), u -> new ArrayList<JsonObject>());
		JsonObject line = null;
		for (JsonObject l : cart) {
			if (str(l, "CommodityId").equals(str(g, "Id")) && String.valueOf(stockId).equals(String.valueOf(str(l, "StockId")))) {
				line = l;
			}
		}
		int total = number + (line == null ? 0 : line.get("Number").getAsInt());
		if (total > stock) {
			return result(2, "库存不足");
		}
		if (line == null) {
			line = new JsonObject();
			line.add("CommodityId", g.get("Id"));
			line.addProperty("StockId", stockId);
			cart.add(line);
		}
		line.addProperty("Number", total);
		return result(0, "加入购物车成功");
	}

	private static String newCode(JsonObject b) {
		String code = String.valueOf(1000 + random.nextInt(9000));
		verifyCodes.put(key(b, "ActId"), code);
		return code;
	}

	private static JsonObject appoint(boolean success, String message, String data) {
		JsonObject r = new JsonObject();
		r.addProperty("IsSuccess", success);
		r.addProperty("Message", message);
		r.addProperty("Data", data);
		return r;
	}

	private static JsonObject item(JsonObject g) {
		return pick(g, "Id", "Name", "Price", "IsMultAttribute", "ActId");
	}

	private static JsonArray page(List<JsonObject> list, int index, int size) {
		JsonArray a = new JsonArray();
		for (int i = (index - 1) * size; i < Math.min(list.size(), index * size); i++) {
			a.add(list.get(i));
		}
		return a;
	}

	/** user|channel|id for shop and goods favourites, user|commodity for appointments */
	private static String key(JsonObject b, String idField) {
		if (idField.equals("ActId")) {
			return str(b, "UserId") + "|" + str(b, idField);
		}
		return str(b, "UserId") + "|" + str(b, "ChannelId") + "|" + str(b, idField);
	}

	static JsonObject find(JsonArray array, String field, String value) {
		for (JsonElement e : array) {
			if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject pick(JsonObject from, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			if (from.has(f)) {
				o.add(f, from.get(f));
			}
		}
		return o;
	}

	private static JsonObject result(int code, String message) {
		JsonObject r = new JsonObject();
		r.addProperty("ResultCode", code);
		r.addProperty("Message", message);
		return r;
	}

	static String str(JsonObject o, String field) {
		return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
	}
}
