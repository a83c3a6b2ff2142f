/*
 * Reads and writes flags and strings in one private preferences file. Each key is a fixed prefix
 * followed by the user id and, for per-session or per-scene values, that id too. A lazily built
 * singleton owns the preferences on the app context. Every setter commits at once, and every
 * getter supplies its own default for a key that was never written.
 */
package com.jh.publiccontact.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/**
 * Settings of the red packet (advertise) conversations, per login user, kept in preferences.
 */
public class AdvertiseSetting {
	private static AdvertiseSetting instance;
	/**
	 * Opened once in the constructor and reused by every call.
	 */
	private SharedPreferences sp;

	private AdvertiseSetting() {
		sp = AppSystem.getInstance().getContext().getSharedPreferences("advertise_setting", Context.MODE_PRIVATE);
	}

	public static synchronized AdvertiseSetting getInstance() {
		if (instance == null) {
			instance = new AdvertiseSetting();
		}
		return instance;
	}

	private void put(String key, boolean value) {
		// commit writes synchronously and blocks the calling thread until the preferences file is
		// saved.
		sp.edit().putBoolean(key, value).commit();
	}

	private void put(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void setMsgHomePaper(Class<?> clazz) {
		// The fully qualified class name is stored, and getMsgHomePaper returns it as a string.
		put("msg_home_paper", clazz.getName());
	}

	/** The screen that last recorded itself, the chat home until one has. */
	public String getMsgHomePaper() {
		return sp.getString("msg_home_paper", "com.jh.chatcomponent.ChatHomePagerActivity");
	}

	public void setHasNewMessage(String userId, boolean has) {
		// The key is the prefix joined directly to the user id, so user "u1" gives
		// "has_new_messageu1".
		put("has_new_message" + userId, has);
	}

	public void setListRefresh(String userId) {
		// Always writes true.
		put("list_refresh" + userId, true);
	}

	public void setSceneMsgHasRead(String userId, String sceneType, boolean read) {
		// The scene type follows the user id in the key, so user "u1" with scene "s" gives
		// "scene_readu1s".
		put("scene_read" + userId + sceneType, read);
	}

	public boolean isSceneMsgHasRead(String userId, String sceneType) {
		// A scene that was never written counts as read.
		return sp.getBoolean("scene_read" + userId + sceneType, true);
	}

	public void setADCSIsRead(String userId, boolean read) {
		put("adcs_read" + userId, read);
	}

	public boolean getADCSIsRead(String userId) {
		// Also counts as read when never written.
		return sp.getBoolean("adcs_read" + userId, true);
	}

	public void setAdHeadUrl(String userId, String sessionId, String url) {
		put("ad_head" + userId + sessionId, url);
	}

	public String getAdHeadUrl(String userId, String sessionId) {
		// Empty when no head URL was stored for this user and session.
		return sp.getString("ad_head" + userId + sessionId, "");
	}

	public void setAdUserName(String userId, String sessionId, String name) {
		put("ad_name" + userId + sessionId, name);
	}

	public String getAdUserName(String userId, String sessionId) {
		return sp.getString("ad_name" + userId + sessionId, "");
	}

	public void setAnonymousUserId(String userId) {
		// Not scoped by user: the install holds a single value.
		put("anonymous_user_id", userId);
	}

	public String getAnonymousUserId() {
		return sp.getString("anonymous_user_id", "");
	}

	public void setADIsTop(String userId, boolean top) {
		put("ad_top" + userId, top);
	}

	public boolean getADIsTop(String userId) {
		// Not on top until set.
		return sp.getBoolean("ad_top" + userId, false);
	}

	public void setADTopTime(String userId, String time) {
		// The time is kept as the caller's string, with no format check.
		put("ad_top_time" + userId, time);
	}

	public String getADTopTime(String userId) {
		return sp.getString("ad_top_time" + userId, "");
	}

	public void setADCSIsTop(String userId, boolean top) {
		put("adcs_top" + userId, top);
	}

	public boolean getADCSIsTop(String userId) {
		return sp.getBoolean("adcs_top" + userId, false);
	}

	public void setADCSTopTime(String userId, String time) {
		put("adcs_top_time" + userId, time);
	}

	public String getADCSTopTime(String userId) {
		return sp.getString("adcs_top_time" + userId, "");
	}
}
