/*
 * SQLite store of conversation summaries in newly_contacts.db, used through one lazily created
 * helper shared by the process. query maps every row the caller's where matches to a
 * NewlyContactsDto, and queryLast takes the first of them. Both insert variants update the
 * matching rows before inserting one, so a conversation keeps a single summary row as long as the
 * where picks it out. The ChatMsgEntity variant first turns the message into a summary.
 * DATE_FORMAT is shared with the detail helper, so both tables write dates the same way.
 */
package com.jh.publiccontact.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;
import com.jh.publiccomtactinterface.model.ChatMsgEntity;
import com.jh.publiccomtactinterface.model.ContactDTO;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Summary table: the newest message of each conversation of a login user. The where strings of
 * the callers (they may end in "order by ...") go after WHERE as they are.
 */
public class NewlyContactsHelperNew extends SQLiteOpenHelper {
	private static final String TABLE = "newly_contacts";
	/**
	 * Package-private so that ContactDetailHelperNew formats and parses with the same pattern. The
	 * pattern is fixed width with the largest unit first, so text order of chat_date equals time
	 * order. Changing it would leave the stored text unparsable, and those rows would read back
	 * with no date.
	 */
	static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss:SSS";
	private static NewlyContactsHelperNew instance;

	private NewlyContactsHelperNew() {
		// Application context from AppSystem; the database is version 1.
		super(AppSystem.getInstance().getContext(), "newly_contacts.db", null, 1);
	}

	/**
	 * Synchronized so that concurrent first calls still produce exactly one helper.
	 */
	public static synchronized NewlyContactsHelperNew getInstance() {
		if (instance == null) {
			instance = new NewlyContactsHelperNew();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// chat_date holds DATE_FORMAT text, and isread holds 1 for read or 0 for unread.
		db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, logined_userid text, from_id text,"
				+ " to_user_id text, user_status integer, scene_type text, real_scene_type text, chat_date text, isread integer,"
				+ " user_app_id text, msg_type integer, type integer, name text, head text, img text, url text, msg_content text,"
				+ " sound text, msgid text, square_id text, square_app_id text, square_name text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The where text is added after "select * from newly_contacts where ", so it must not be
	 * empty. An order clause at its end decides which row queryLast gets. With no match the list
	 * is empty, never null.
	 */
	public synchronized List<NewlyContactsDto> query(String where, String[] args, String a, String b, String c, String d, String e) {
		List<NewlyContactsDto> list = new ArrayList<NewlyContactsDto>();
		Cursor cursor = getReadableDatabase().rawQuery("select * from " + TABLE + " where " + where, args);
		try {
			while (cursor.moveToNext()) {
				list.add(toDto(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Not synchronized itself, but query is, so the read still runs under the lock. Returns null
	 * when nothing matches. A where ending in "order by chat_date desc" makes the newest summary
	 * the one returned.
	 */
	public NewlyContactsDto queryLast(String where, String[] args, String a, String b, String c, String d) {
		List<NewlyContactsDto> list = query(where, args, a, b, c, d, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized void insert(NewlyContactsDto dto, String where, String[] args, String a, String b, String c, String d, String e) {
		// Turns the dto into column values and hands them to upsert with the caller's where and
		// args.
		upsert(toValues(dto), where, args);
	}

	/**
	 * A received message becomes the conversation's newest message.
	 */
	public synchronized void insert(ChatMsgEntity entity, String where, String[] args, String a, String b, String c, String d, String e) {
		// contact must not be null, because its fields are read straight away.
		ContactDTO contact = entity.getContactDTO();
		NewlyContactsDto dto = new NewlyContactsDto();
		dto.setLoginUserId(entity.getUserid());
		dto.setOthersideuserid(contact.getUserid());
		dto.setToADUserId(contact.getToADUserId());
		dto.setName(contact.getName());
		dto.setHeadsculpture(contact.getUrl());
		dto.setUserAppId(contact.getUserAppId());
		dto.setSceneType(entity.getSceneType());
		dto.setUserStatus(entity.getUserStatus());
		dto.setDate(entity.getDate());
		dto.setRead(entity.isRead());
		dto.setMsgId(entity.getMsgid());
		// The crossover is deliberate: the entity's type goes to msgType and its messageType to
		// type, and toValues stores them as msg_type and type.
		dto.setMsgType(entity.getType());
		dto.setType(entity.getMessageType());
		dto.setUrl(entity.getUrl());
		dto.setSquareId(entity.getSquareId());
		dto.setSquareAppId(entity.getSquareAppId());
		dto.setSquareName(entity.getSquareName());
		// The message text goes to one column by kind: audio to sound, a picture to img, anything
		// else to msg_content along with the entity's img. toValues writes every column, so on
		// update the columns not chosen become null, and old text does not linger beside a new
		// picture.
		if (entity.getType() == ChatMsgEntity.CHAT_MSG_TYPE_AUDIO) {
			dto.setSound(entity.getMessage());
		} else if (entity.getType() == ChatMsgEntity.CHAT_MSG_TYPE_PIC) {
			dto.setImg(entity.getMessage());
		} else {
			dto.setMsgContent(entity.getMessage());
			dto.setImg(entity.getImg());
		}
		upsert(toValues(dto), where, args);
	}

	public synchronized void update(ContentValues values, String where, String[] args, String sceneType) {
		// Changes only the columns in values, on the matched rows. A null where updates every row.
		getWritableDatabase().update(TABLE, values, where, args);
	}

	public synchronized void delete(String where, String[] args, String sceneType) {
		// A null where deletes every summary.
		getWritableDatabase().delete(TABLE, where, args);
	}

	public synchronized void updateNewlyContactsDto(NewlyContactsDto dto, String where, String[] args, String a) {
		// Writes every column from the dto, nulls included, to all matched rows. Unlike insert, it
		// never adds a row.
		getWritableDatabase().update(TABLE, toValues(dto), where, args);
	}

	public synchronized void updateUserInfo(String newUserId, String where, String[] args, String a) {
		// Moves the matched summaries to another login user by rewriting only logined_userid.
		ContentValues values = new ContentValues();
		values.put("logined_userid", newUserId);
		getWritableDatabase().update(TABLE, values, where, args);
	}

	/**
	 * Update first, and insert only when no row matched. With several matching rows, all of them
	 * are overwritten. It is not synchronized itself; the synchronized insert methods that call it
	 * hold the lock.
	 */
	private void upsert(ContentValues values, String where, String[] args) {
		SQLiteDatabase db = getWritableDatabase();
		if (db.update(TABLE, values, where, args) == 0) {
			db.insert(TABLE, null, values);
		}
	}

	/**
	 * Every column is put, nulls included, so an update replaces the row's whole content. top,
	 * topTime and the spannable text have no column and are not stored.
	 */
	private static ContentValues toValues(NewlyContactsDto dto) {
		ContentValues v = new ContentValues();
		v.put("logined_userid", dto.getLoginUserId());
		v.put("from_id", dto.getOthersideuserid());
		v.put("to_user_id", dto.getToADUserId());
		v.put("user_status", dto.getUserStatus());
		v.put("scene_type", dto.getSceneType());
		v.put("real_scene_type", dto.getRealScenceType());
		// A null date stays null; any other date is formatted with DATE_FORMAT.
		v.put("chat_date", dto.getDate() == null ? null : DateUtil.SimpleDateFormat(DATE_FORMAT, dto.getDate()));
		v.put("isread", dto.isRead() ? 1 : 0);
		v.put("user_app_id", dto.getUserAppId());
		v.put("msg_type", dto.getMsgType());
		v.put("type", dto.getType());
		v.put("name", dto.getName());
		v.put("head", dto.getHeadsculpture());
		v.put("img", dto.getImg());
		v.put("url", dto.getUrl());
		v.put("msg_content", dto.getMsgContent());
		v.put("sound", dto.getSound());
		v.put("msgid", dto.getMsgId());
		v.put("square_id", dto.getSquareId());
		v.put("square_app_id", dto.getSquareAppId());
		v.put("square_name", dto.getSquareName());
		return v;
	}

	/**
	 * Reads each column by name, so the column order in the table does not matter.
	 */
	private static NewlyContactsDto toDto(Cursor c) {
		NewlyContactsDto dto = new NewlyContactsDto();
		dto.setLoginUserId(c.getString(c.getColumnIndex("logined_userid")));
		dto.setOthersideuserid(c.getString(c.getColumnIndex("from_id")));
		dto.setToADUserId(c.getString(c.getColumnIndex("to_user_id")));
		dto.setUserStatus(c.getInt(c.getColumnIndex("user_status")));
		dto.setSceneType(c.getString(c.getColumnIndex("scene_type")));
		dto.setRealScenceType(c.getString(c.getColumnIndex("real_scene_type")));
		// A parse failure, including a null chat_date, is printed and leaves the date null, and
		// the row is still returned.
		try {
			dto.setDate(new SimpleDateFormat(DATE_FORMAT).parse(c.getString(c.getColumnIndex("chat_date"))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only 1 counts as read.
		dto.setRead(c.getInt(c.getColumnIndex("isread")) == 1);
		dto.setUserAppId(c.getString(c.getColumnIndex("user_app_id")));
		dto.setMsgType(c.getInt(c.getColumnIndex("msg_type")));
		dto.setType(c.getInt(c.getColumnIndex("type")));
		dto.setName(c.getString(c.getColumnIndex("name")));
		dto.setHeadsculpture(c.getString(c.getColumnIndex("head")));
		dto.setImg(c.getString(c.getColumnIndex("img")));
		dto.setUrl(c.getString(c.getColumnIndex("url")));
		dto.setMsgContent(c.getString(c.getColumnIndex("msg_content")));
		dto.setSound(c.getString(c.getColumnIndex("sound")));
		dto.setMsgId(c.getString(c.getColumnIndex("msgid")));
		dto.setSquareId(c.getString(c.getColumnIndex("square_id")));
		dto.setSquareAppId(c.getString(c.getColumnIndex("square_app_id")));
		dto.setSquareName(c.getString(c.getColumnIndex("square_name")));
		return dto;
	}
}
