/*
 * Static JSON helpers that share one Gson instance. format serializes an object; parseMessage and
 * fromJson parse one object and turn Gson's JsonParseException into the message-less
 * JSONException. parseList parses an array into a List of cls and returns null instead of
 * throwing.
 */
package com.jh.util;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.jh.exception.JHException;

public class GsonUtil {
	private static final Gson gson = new Gson();

	/** Thrown when a reply is not the JSON of the asked type. It carries no message. */
	public static class JSONException extends JHException {
	}

	public static String format(Object obj) {
		return gson.toJson(obj);
	}

	public static <T> T parseMessage(String json, Class<T> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			throw new JSONException();
		}
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return parseMessage(json, cls);
	}

	/** The JSON array as a list, or null when it does not parse. */
	public static <T> List<T> parseList(String json, Class<T> cls) {
		try {
			// TypeToken.getParameterized builds the List<cls> type at run time, so Gson creates
			// elements of cls rather than generic maps.
			return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
		} catch (JsonParseException e) {
			return null;
		}
	}
}
