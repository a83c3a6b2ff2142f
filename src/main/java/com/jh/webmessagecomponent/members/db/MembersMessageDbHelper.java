/*
 * SQLite store for member messages, kept per user and reached through one lazily created helper
 * built on AppSystem's context. inserts writes rows, selectAll reads one user's rows back as
 * MessageDTOs newest first, and deleteMsg removes a single row. All three are synchronized on the
 * shared helper, so calls through it never overlap.
 */
package com.jh.webmessagecomponent.members.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;
import com.jh.webmessagecomponent.members.dto.MessageDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The member messages of each user, newest first.
 */
public class MembersMessageDbHelper extends SQLiteOpenHelper {
	private static MembersMessageDbHelper instance;

	private MembersMessageDbHelper() {
		super(AppSystem.getInstance().getContext(), "members_message.db", null, 1);
	}

	/**
	 * Synchronized, so two threads calling at once cannot build two helpers over the same database
	 * file.
	 */
	public static synchronized MembersMessageDbHelper getInstance() {
		if (instance == null) {
			instance = new MembersMessageDbHelper();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The pair (user_id, msg_id) is the key, so the same message id can be stored once for
		// each user.
		db.execSQL("create table members_message (user_id text, msg_id text, vip_content text, url text, create_time integer,"
				+ " msg_type text, primary key (user_id, msg_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void inserts(List<MessageDTO> messages, String userId) {
		SQLiteDatabase db = getWritableDatabase();
		for (MessageDTO dto : messages) {
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("msg_id", dto.getMsgId());
			values.put("vip_content", dto.getVIPContent());
			values.put("url", dto.getUrl());
			values.put("create_time", dto.getCreateTime());
			values.put("msg_type", dto.getMsgType());
			// CONFLICT_REPLACE makes a re-sent message overwrite its row instead of failing; for
			// example, message m1 inserted twice for user u leaves one row holding the second
			// content.
			db.insertWithOnConflict("members_message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * create_time desc puts the largest stored time first; an unknown user gives an empty list,
	 * not null.
	 */
	public synchronized List<MessageDTO> selectAll(String userId) {
		List<MessageDTO> list = new ArrayList<MessageDTO>();
		Cursor c = getReadableDatabase().rawQuery(
				"select msg_id, vip_content, url, create_time, msg_type from members_message where user_id=? order by create_time desc",
				new String[] { userId });
		try {
			while (c.moveToNext()) {
				MessageDTO dto = new MessageDTO();
				dto.setMsgId(c.getString(0));
				dto.setVIPContent(c.getString(1));
				dto.setUrl(c.getString(2));
				dto.setCreateTime(c.getLong(3));
				dto.setMsgType(c.getString(4));
				list.add(dto);
			}
		} finally {
			// Runs in finally, so the cursor is closed even when reading a row throws.
			c.close();
		}
		return list;
	}

	/**
	 * Matches on both key columns, so the same message id under another user is kept.
	 */
	public synchronized void deleteMsg(String userId, String msgId) {
		getWritableDatabase().delete("members_message", "user_id=? and msg_id=?", new String[] { userId, msgId });
	}
}
