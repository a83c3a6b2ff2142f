/*
 * Stand-in for the news server's content pages (the detailUrl of a pushed news item, shown by the
 * news content screens): /news/<bizId> answers the article of stubs/data/news/articles.json as a
 * plain page. News itself is pushed through PushServer (the message socket).
 */
package com.jh.stub;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class NewsBackend {

	public static void register() throws Exception {
		List<Map<String, String>> articles = new Gson().fromJson(
				new String(StubServer.file("news/articles.json"), StandardCharsets.UTF_8),
				new TypeToken<List<Map<String, String>>>() {
				}.getType());
		StubServer.route("/news/", r -> {
			for (Map<String, String> a : articles)
				if (r.path.equals("/news/" + a.get("bizId")))
					return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.get("title")
							+ "</title></head><body><h1>" + a.get("title") + "</h1><p>" + a.get("content") + "</p></body></html>";
			return null;
		});
	}
}
