/*
 * Keeps a local log of news push messages in SQLite, one row per saved event, holding the message
 * id, both product types, the JSON content, the owning user and the save time. One process-wide
 * helper, built on the application context, serves every caller. Saving and reading are
 * synchronized on it, so inserts and queries never interleave. Rows are read back per user, newest
 * first.
 */
package com.jh.news.news.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;
import com.jh.templateinterface.event.NewsAllMessageEvent;

import java.util.ArrayList;
import java.util.List;

/** 资讯推送消息的本地记录 */
public class NewsMessageDBHelper extends SQLiteOpenHelper {
	private static NewsMessageDBHelper instance;

	private NewsMessageDBHelper() {
		super(AppSystem.getInstance().getContext(), "news_message.db", null, 1);
	}

	/**
	 * The helper is created lazily while holding the class lock, so two threads can't both build
	 * one.
	 */
	public static synchronized NewsMessageDBHelper getInstance() {
		if (instance == null) {
			instance = new NewsMessageDBHelper();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE news_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgId TEXT, productType TEXT,"
				+ " productSecondType TEXT, content TEXT, userId TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveNewsMessage(NewsAllMessageEvent event) {
		saveNewsMessage(event, null);
	}

	public synchronized void saveNewsMessage(NewsAllMessageEvent event, String userId) {
		ContentValues values = new ContentValues();
		values.put("msgId", event.getMessage().getId());
		values.put("productType", event.getProductType());
		values.put("productSecondType", event.getProductSecondType());
		values.put("content", event.getMessage().getContent());
		// A null user id is stored as SQL NULL, which getNewsMessages matches with IS NULL.
		values.put("userId", userId);
		values.put("time", System.currentTimeMillis());
		getWritableDatabase().insert("news_message", null, values);
	}

	/** The contents (JSON) of the messages saved for the user (null: for every user), newest first. */
	public synchronized List<String> getNewsMessages(String userId) {
		List<String> contents = new ArrayList<String>();
		// SQL "= ?" never matches NULL, so a null user gets a separate IS NULL selection with no
		// arguments. AUTOINCREMENT ids only grow, so _id DESC puts the newest row first.
		Cursor c = getReadableDatabase().query("news_message", new String[] { "content" },
				userId == null ? "userId IS NULL" : "userId = ?", userId == null ? null : new String[] { userId }, null,
				null, "_id DESC");
		while (c.moveToNext()) {
			contents.add(c.getString(0));
		}
		c.close();
		return contents;
	}
}
