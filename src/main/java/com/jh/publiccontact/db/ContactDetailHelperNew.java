/*
 * SQLite store of chat messages in contact_detail.db, used through one lazily created helper
 * shared by the process. query and queryCount add the caller's where clause and arguments to a
 * select. insert adds a msgid match and tries an update before inserting, so a message stored
 * again replaces its row. toValues and toEntity map a ChatMsgEntity and its ContactDTO to and from
 * columns, with dates as text in the summary helper's DATE_FORMAT. Every public method is
 * synchronized on the single instance, so calls from several threads run one at a time.
 */
package com.jh.publiccontact.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;
import com.jh.publiccomtactinterface.model.ChatMsgEntity;
import com.jh.publiccomtactinterface.model.ContactDTO;
import com.jh.publiccontact.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail table: the chat history, one row a message. is_read is the read flag of a message (of its
 * voice), read_status 1 marks it unread for the counts. The where strings of the callers (they may
 * end in "order by ... limit ?") go after WHERE as they are.
 */
public class ContactDetailHelperNew extends SQLiteOpenHelper {
	private static final String TABLE = "contact_detail";
	private static ContactDetailHelperNew instance;

	private ContactDetailHelperNew() {
		// Uses the application context from AppSystem, so the helper can live as long as the
		// process. The schema is version 1.
		super(AppSystem.getInstance().getContext(), "contact_detail.db", null, 1);
	}

	/**
	 * Synchronized so that concurrent first calls still create exactly one helper, and with it one
	 * shared database.
	 */
	public static synchronized ContactDetailHelperNew getInstance() {
		if (instance == null) {
			instance = new ContactDetailHelperNew();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// read_status and is_read are both written from the one isRead flag, as opposite values.
		db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, logined_userid text, msgid text,"
				+ " scene_type text, from_id text, to_user_id text, user_status integer, chat_date text, read_status integer,"
				+ " is_read integer, is_commeg integer, our_self integer, message text, localPath text, message_type integer,"
				+ " status integer, img text, url text, upload_guid text, type integer, sound_time integer, user_app_id text,"
				+ " name text, head text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The where text is added after "where ", so it must not be empty, and an order or limit
	 * clause can come at its end. Each row becomes a new ChatMsgEntity. With no match the list is
	 * empty, never null.
	 */
	public synchronized List<ChatMsgEntity> query(String where, String[] args, String a, String b, String c, String d, String e) {
		List<ChatMsgEntity> list = new ArrayList<ChatMsgEntity>();
		Cursor cursor = getReadableDatabase().rawQuery("select * from " + TABLE + " where " + where, args);
		try {
			while (cursor.moveToNext()) {
				list.add(toEntity(cursor));
			}
		} finally {
			// Closed in finally so the cursor is released even when mapping a row throws.
			cursor.close();
		}
		return list;
	}

	public synchronized int queryCount(String where, String[] args, String a, String b, String c, String d, String e) {
		Cursor cursor = getReadableDatabase().rawQuery("select count(*) from " + TABLE + " where " + where, args);
		try {
			// count(*) always gives one row; the 0 covers a cursor that has none.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores the message; a row of the same where and msgid is updated instead.
	 */
	public synchronized void insert(ChatMsgEntity entity, String where, String[] args, String a, String b, String c, String d, String e) {
		// args must not be null. The copy gets the msgid appended to match the extra placeholder
		// added below, so for example {"u1","s"} becomes {"u1","s","m9"}.
		String[] keyArgs = new String[args.length + 1];
		System.arraycopy(args, 0, keyArgs, 0, args.length);
		keyArgs[args.length] = entity.getMsgid();
		ContentValues values = toValues(entity);
		SQLiteDatabase db = getWritableDatabase();
		// Update first. If any row matches both the where and this msgid, all such rows are
		// overwritten and nothing is inserted. A new row is added only when none matches.
		if (db.update(TABLE, values, where + " and msgid=?", keyArgs) == 0) {
			db.insert(TABLE, null, values);
		}
	}

	/**
	 * Changes only the columns present in values, on every row the where matches. A null where
	 * updates every row.
	 */
	public synchronized void update(ContentValues values, String where, String[] args, String sceneType) {
		getWritableDatabase().update(TABLE, values, where, args);
	}

	/**
	 * A null where deletes every row of the table.
	 */
	public synchronized void delete(String where, String[] args, String sceneType) {
		getWritableDatabase().delete(TABLE, where, args);
	}

	private static ContentValues toValues(ChatMsgEntity entity) {
		ContentValues v = new ContentValues();
		// contact may be null. The contact columns are then left out of values, so an update keeps
		// the row's old contact data and an insert leaves those columns null.
		ContactDTO contact = entity.getContactDTO();
		v.put("logined_userid", entity.getUserid());
		v.put("msgid", entity.getMsgid());
		v.put("scene_type", entity.getSceneType());
		if (contact != null) {
			v.put("from_id", contact.getUserid());
			v.put("to_user_id", contact.getToADUserId());
			v.put("user_app_id", contact.getUserAppId());
			v.put("name", contact.getName());
			v.put("head", contact.getUrl());
		}
		v.put("user_status", entity.getUserStatus());
		// Uses the summary helper's pattern, so both tables write the same text layout and
		// toEntity can parse it back. A null date is stored as null.
		v.put("chat_date", entity.getDate() == null ? null : DateUtil.SimpleDateFormat(NewlyContactsHelperNew.DATE_FORMAT, entity.getDate()));
		// read_status is the inverse of is_read: a read message gets read_status 0 and is_read 1,
		// an unread one gets 1 and 0.
		v.put("read_status", entity.isRead() ? 0 : 1);
		v.put("is_read", entity.isRead() ? 1 : 0);
		v.put("is_commeg", entity.getComMeg());
		v.put("our_self", entity.isOurSelf() ? 1 : 0);
		v.put("message", entity.getMessage());
		v.put("localPath", entity.getLocalPath());
		v.put("message_type", entity.getMessageType());
		v.put("status", entity.getStatus());
		v.put("img", entity.getImg());
		v.put("url", entity.getUrl());
		v.put("upload_guid", entity.getUploadGuid());
		v.put("type", entity.getType());
		v.put("sound_time", entity.getSoundTime());
		return v;
	}

	/**
	 * Finds each column by name, so the column order in the table does not matter.
	 */
	private static ChatMsgEntity toEntity(Cursor c) {
		ChatMsgEntity entity = new ChatMsgEntity();
		// A ContactDTO is always attached, even when the contact columns are null, in which case
		// its fields are null too.
		ContactDTO contact = new ContactDTO();
		contact.setUserid(c.getString(c.getColumnIndex("from_id")));
		contact.setToADUserId(c.getString(c.getColumnIndex("to_user_id")));
		contact.setUserAppId(c.getString(c.getColumnIndex("user_app_id")));
		contact.setName(c.getString(c.getColumnIndex("name")));
		contact.setUrl(c.getString(c.getColumnIndex("head")));
		entity.setContactDTO(contact);
		entity.setUserid(c.getString(c.getColumnIndex("logined_userid")));
		entity.setMsgid(c.getString(c.getColumnIndex("msgid")));
		entity.setSceneType(c.getString(c.getColumnIndex("scene_type")));
		entity.setUserStatus(c.getInt(c.getColumnIndex("user_status")));
		// A null or malformed chat_date throws inside this try. The error is printed and the date
		// stays unset, and the rest of the row is still read.
		try {
			entity.setDate(new SimpleDateFormat(NewlyContactsHelperNew.DATE_FORMAT).parse(c.getString(c.getColumnIndex("chat_date"))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The raw read_status, where 1 means unread, goes to setMessageRead, while is_read decides
		// setRead.
		entity.setMessageRead(c.getInt(c.getColumnIndex("read_status")));
		// Any stored value other than 1 reads as false.
		entity.setRead(c.getInt(c.getColumnIndex("is_read")) == 1);
		entity.setComMeg(c.getInt(c.getColumnIndex("is_commeg")));
		entity.setOurSelf(c.getInt(c.getColumnIndex("our_self")) == 1);
		entity.setMessage(c.getString(c.getColumnIndex("message")));
		entity.setLocalPath(c.getString(c.getColumnIndex("localPath")));
		entity.setMessageType(c.getInt(c.getColumnIndex("message_type")));
		entity.setStatus(c.getInt(c.getColumnIndex("status")));
		entity.setImg(c.getString(c.getColumnIndex("img")));
		entity.setUrl(c.getString(c.getColumnIndex("url")));
		entity.setUploadGuid(c.getString(c.getColumnIndex("upload_guid")));
		entity.setType(c.getInt(c.getColumnIndex("type")));
		entity.setSoundTime(c.getInt(c.getColumnIndex("sound_time")));
		return entity;
	}
}
