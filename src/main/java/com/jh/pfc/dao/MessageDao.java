package com.jh.pfc.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The platform's messages: one row a message, with the company (book) it came from and whether
 * it was read.
 */
public class MessageDao extends SQLiteOpenHelper {

	private MessageDao(Context context) {
		super(context, "pfc_message.db", null, 1);
	}

	public static MessageDao getInstance(Context context) {
		return new MessageDao(context.getApplicationContext());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (msgId TEXT PRIMARY KEY, bookId TEXT, isRead INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int findCompanyUnReadSummary(String bookID) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM message WHERE bookId = ? AND isRead = 0",
				new String[] { bookID });
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
			close();
		}
	}
}
