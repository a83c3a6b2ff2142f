/*
 * Stores and reads chat messages in the chat_content table of the shared CCPDBHelper database,
 * filed by owner and chat so that each logged-in user keeps a separate history on one device. The
 * message handler writes each incoming message through insertChatContent, chat screens read a
 * conversation with findChatContents, and deletChatContents clears one. Every call fetches the
 * database from CCPDBHelper anew, so the class holds no state beyond the application context.
 */
package com.jh.ccp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jh.ccp.bean.ChatEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The messages of each chat.
 */
public class ChatContentDao {
	/**
	 * Shared by every caller; it holds only the application context, so no activity is kept alive
	 * through it.
	 */
	private static ChatContentDao instance;
	private final Context mContext;

	private ChatContentDao(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized ChatContentDao getInstance(Context context) {
		// The application contexts are compared by identity, so calls from different activities of
		// one app reuse the same instance.
		if (instance == null || instance.mContext != context.getApplicationContext()) {
			instance = new ChatContentDao(context);
		}
		return instance;
	}

	public void insertChatContent(ChatEntity e) {
		ContentValues v = new ContentValues();
		v.put("messageid", e.getMessageid());
		v.put("ownerid", e.getOwnerid());
		v.put("chatid", e.getChatid());
		v.put("fromid", e.getFromid());
		v.put("chattype", e.getChattype());
		v.put("filetype", e.getFiletype());
		v.put("content", e.getContent());
		// The date is stored as epoch milliseconds, which is what findChatContents orders by and
		// findUReadAudio matches against; a null date throws here.
		v.put("date", e.getDate().getTime());
		// With CONFLICT_REPLACE, a row that clashes with this one on a unique key of the table is
		// replaced instead of the insert failing.
		CCPDBHelper.getInstance(mContext).getWritableDatabase().insertWithOnConflict("chat_content", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<ChatEntity> findChatContents(String ownerid, String chatid) {
		List<ChatEntity> list = new ArrayList<ChatEntity>();
		// Ordering by date returns the oldest message first.
		Cursor c = CCPDBHelper.getInstance(mContext).getReadableDatabase().query("chat_content", null, "ownerid = ? and chatid = ?",
				new String[] { ownerid, chatid }, null, null, "date");
		try {
			while (c.moveToNext()) {
				ChatEntity e = new ChatEntity();
				e.setMessageid(c.getString(c.getColumnIndex("messageid")));
				// Owner and chat are taken from the arguments, which the where clause guarantees
				// equal the stored values.
				e.setOwnerid(ownerid);
				e.setChatid(chatid);
				e.setFromid(c.getString(c.getColumnIndex("fromid")));
				e.setChattype(c.getInt(c.getColumnIndex("chattype")));
				e.setFiletype(c.getInt(c.getColumnIndex("filetype")));
				e.setContent(c.getString(c.getColumnIndex("content")));
				e.setDate(new Date(c.getLong(c.getColumnIndex("date"))));
				list.add(e);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deletChatContents(String ownerid, String chatid) {
		CCPDBHelper.getInstance(mContext).getWritableDatabase().delete("chat_content", "ownerid = ? and chatid = ?", new String[] { ownerid, chatid });
	}

	/**
	 * Whether the audio message that fromid sent at time has been played.
	 */
	public boolean findUReadAudio(String ownerid, String chatid, String fromid, long time) {
		Cursor c = CCPDBHelper.getInstance(mContext).getReadableDatabase().rawQuery(
				"select readaudio from chat_content where ownerid = ? and chatid = ? and fromid = ? and date = ?",
				new String[] { ownerid, chatid, fromid, String.valueOf(time) });
		try {
			// Returns false both when no row matches and when readaudio holds anything but 1; only
			// the first matching row is looked at.
			return c.moveToFirst() && c.getInt(0) == 1;
		} finally {
			c.close();
		}
	}
}
