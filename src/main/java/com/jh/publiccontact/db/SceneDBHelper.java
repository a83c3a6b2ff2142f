/*
 * Keeps one read flag per scene type in a SQLite table, and updateRead inserts or overwrites the
 * row for that type. The single helper is built lazily on the app context, so every caller shares
 * one database file.
 */
package com.jh.publiccontact.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;

/**
 * Read state of each scene (kind of conversation).
 */
public class SceneDBHelper extends SQLiteOpenHelper {
	private static SceneDBHelper instance;

	private SceneDBHelper() {
		super(AppSystem.getInstance().getContext(), "scene.db", null, 1);
	}

	public static synchronized SceneDBHelper getInstance() {
		if (instance == null) {
			instance = new SceneDBHelper();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// scene_type is the primary key, which is what lets the replace in updateRead hit the
		// existing row.
		db.execSQL("create table scene (scene_type text primary key, is_read integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void updateRead(String sceneType, boolean read) {
		ContentValues values = new ContentValues();
		values.put("scene_type", sceneType);
		values.put("is_read", read ? 1 : 0);
		// CONFLICT_REPLACE deletes a clashing row and inserts the new one, so calling twice for
		// "x" leaves one row holding the last value; read is stored as 1 or 0.
		getWritableDatabase().insertWithOnConflict("scene", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
