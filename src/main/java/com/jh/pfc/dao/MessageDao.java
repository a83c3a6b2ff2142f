/*
 * Stores platform messages in SQLite, one row each. GsonUtil serializes the message model to JSON
 * on save and parses it back on read. getInstance builds a fresh helper on the application context
 * for each call, and every method closes the database when done, so no connection is held between
 * calls.
 */
package com.jh.pfc.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.platformComponentInterface.model.MessageModel;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's messages: one row a message (its model as JSON), with the company (book) it
 * came from and whether it was read.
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
		// isRead defaults to 0, so a new row counts as unread until updateCompanyRead runs for its
		// company.
		db.execSQL("CREATE TABLE message (bookId TEXT, model TEXT, isRead INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveMessage(String bookID, MessageModel model) {
		getWritableDatabase().execSQL("INSERT INTO message (bookId, model) VALUES (?, ?)",
				new Object[] { bookID, GsonUtil.format(model) });
		close();
	}

	/**
	 * The company's messages, newest first.
	 */
	public List<MessageModel> findCompanyMessages(String bookID) {
		// The implicit rowid grows with each insert, so descending rowid gives newest first.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT model FROM message WHERE bookId = ? ORDER BY rowid DESC",
				new String[] { bookID });
		List<MessageModel> models = new ArrayList<MessageModel>();
		// The list is returned before finally runs, so the cursor and the database close after
		// every read, whether it succeeds or throws.
		try {
			while (cursor.moveToNext()) {
				models.add(GsonUtil.parseMessage(cursor.getString(0), MessageModel.class));
			}
			return models;
		} finally {
			cursor.close();
			close();
		}
	}

	public void updateCompanyRead(String bookID) {
		getWritableDatabase().execSQL("UPDATE message SET isRead = 1 WHERE bookId = ?", new Object[] { bookID });
		close();
	}

	public int findCompanyUnReadSummary(String bookID) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM message WHERE bookId = ? AND isRead = 0",
				new String[] { bookID });
		try {
			// COUNT(*) always yields exactly one row. The 0 fallback covers a cursor that has
			// none.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
			close();
		}
	}
}
