/*
 * Maintains the summary table behind the chat list: one row per owner and chat, holding the last
 * message, its sender and time, and an unread count. The message handler reads a chat's row with
 * findMessageSummary, changes it and writes it back whole through updateMessageSummary. Screens
 * reset the unread count with updateMessageCount, and findNoReadCount sums the counts for badges.
 * All row reads go through the private query, which maps each row to a MessageSummary.
 */
package com.jh.ccp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jh.ccp.bean.MessageSummary;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The chat list: one summary row per owner and chat.
 */
public class SummaryDao {
	private static SummaryDao instance;
	private final Context mContext;

	private SummaryDao(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * A new instance is made only when the application context differs, so every screen shares the
	 * same one.
	 */
	public static synchronized SummaryDao getInstance(Context context) {
		if (instance == null || instance.mContext != context.getApplicationContext()) {
			instance = new SummaryDao(context);
		}
		return instance;
	}

	public void deleteHeadChatMessageSummary(String ownerid, String chatid) {
		CCPDBHelper.getInstance(mContext).getWritableDatabase().delete("summary", "ownerid = ? and chatid = ?", new String[] { ownerid, chatid });
	}

	public List<MessageSummary> findMessageSummarys(String ownerid) {
		return query("ownerid = ?", new String[] { ownerid });
	}

	public MessageSummary findMessageSummary(String ownerid, String chatid) {
		List<MessageSummary> list = query("ownerid = ? and chatid = ?", new String[] { ownerid, chatid });
		// Takes the first row if several match, and returns null when none do.
		return list.isEmpty() ? null : list.get(0);
	}

	public int findSummaryCount(String ownerid, String chatid) {
		MessageSummary summary = findMessageSummary(ownerid, chatid);
		// A chat with no summary row counts as zero unread.
		return summary == null ? 0 : summary.getCount();
	}

	/**
	 * All unread messages of the owner's chats.
	 */
	public int findNoReadCount(String ownerid) {
		// sum is an aggregate, so the query yields one row even when the owner has no chats.
		Cursor c = CCPDBHelper.getInstance(mContext).getReadableDatabase().rawQuery("select sum(count) from summary where ownerid = ?", new String[] { ownerid });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Inserts the summary, or replaces the row of the same owner and chat.
	 */
	public void updateMessageSummary(MessageSummary s) {
		ContentValues v = new ContentValues();
		v.put("ownerid", s.getOwnerid());
		v.put("chatid", s.getChatid());
		v.put("chattype", s.getChattype());
		v.put("chattitle", s.getChatTitle());
		v.put("header", s.getHeader());
		v.put("content", s.getContent());
		// A summary without a date is stamped with the current time, so this column never receives
		// null from here.
		v.put("messagedate", s.getMessageDate() == null ? System.currentTimeMillis() : s.getMessageDate().getTime());
		v.put("filetype", s.getFiletype());
		v.put("scenetype", s.getSceneType());
		v.put("fromid", s.getFromid());
		v.put("state", s.getState());
		// Booleans are stored as 1 or 0; query turns them back by comparing with 1.
		v.put("isread", s.isRead() ? 1 : 0);
		v.put("count", s.getCount());
		v.put("istop", s.isIstop() ? 1 : 0);
		// The whole row is written, so a caller must start from the current summary, as the
		// message handler does, or the fields it did not set are overwritten.
		CCPDBHelper.getInstance(mContext).getWritableDatabase().insertWithOnConflict("summary", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void updateMessageCount(String ownerid, String chatid, int count) {
		ContentValues v = new ContentValues();
		v.put("count", count);
		// The read flag follows the count: setting 3 stores isread 0, and setting 0 stores isread
		// 1.
		v.put("isread", count == 0 ? 1 : 0);
		// Only an existing row is updated; for a chat with no summary, nothing is written.
		CCPDBHelper.getInstance(mContext).getWritableDatabase().update("summary", v, "ownerid = ? and chatid = ?", new String[] { ownerid, chatid });
	}

	private List<MessageSummary> query(String where, String[] args) {
		List<MessageSummary> list = new ArrayList<MessageSummary>();
		// No ordering is requested, so rows come back in whatever order SQLite returns them.
		Cursor c = CCPDBHelper.getInstance(mContext).getReadableDatabase().query("summary", null, where, args, null, null, null);
		try {
			while (c.moveToNext()) {
				MessageSummary s = new MessageSummary();
				s.setOwnerid(c.getString(c.getColumnIndex("ownerid")));
				s.setChatid(c.getString(c.getColumnIndex("chatid")));
				s.setChattype(c.getInt(c.getColumnIndex("chattype")));
				s.setChatTitle(c.getString(c.getColumnIndex("chattitle")));
				s.setHeader(c.getString(c.getColumnIndex("header")));
				s.setContent(c.getString(c.getColumnIndex("content")));
				s.setMessageDate(new Date(c.getLong(c.getColumnIndex("messagedate"))));
				s.setFiletype(c.getInt(c.getColumnIndex("filetype")));
				s.setSceneType(c.getString(c.getColumnIndex("scenetype")));
				s.setFromid(c.getString(c.getColumnIndex("fromid")));
				s.setState(c.getInt(c.getColumnIndex("state")));
				s.setRead(c.getInt(c.getColumnIndex("isread")) == 1);
				s.setCount(c.getInt(c.getColumnIndex("count")));
				s.setIstop(c.getInt(c.getColumnIndex("istop")) == 1);
				list.add(s);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
