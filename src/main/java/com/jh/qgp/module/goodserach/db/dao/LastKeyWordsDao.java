/*
 * SQLite store of searched words, one row per word with a time value. Saving a word again replaces
 * its row, and reads return words by descending time, up to a limit.
 */
package com.jh.qgp.module.goodserach.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近搜索词表
 */
public class LastKeyWordsDao extends SQLiteOpenHelper {
	private static final String TABLE = "last_keywords";
	private static LastKeyWordsDao instance;
	private Context context;

	private LastKeyWordsDao(Context context) {
		super(context, "qgp_search.db", null, 1);
		this.context = context;
	}

	public static synchronized LastKeyWordsDao getInstance() {
		Context context = AppSystem.getInstance().getContext();
		// The helper is recreated when AppSystem returns a different context from the one it was
		// built with.
		if (instance == null || instance.context != context) {
			instance = new LastKeyWordsDao(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// word is the primary key, which lets replace overwrite the time of a repeated word
		// instead of adding a duplicate row.
		db.execSQL("CREATE TABLE " + TABLE + " (word TEXT PRIMARY KEY, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void saveKeyWord(String word) {
		ContentValues values = new ContentValues();
		values.put("word", word);
		values.put("time", System.nanoTime());
		getWritableDatabase().replace(TABLE, null, values);
	}

	public synchronized List<String> getLastKeyWords(int max) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "word" }, null, null, null, null,
				"time DESC", String.valueOf(max));
		List<String> words = new ArrayList<String>();
		while (cursor.moveToNext()) {
			words.add(cursor.getString(0));
		}
		cursor.close();
		return words;
	}
}
