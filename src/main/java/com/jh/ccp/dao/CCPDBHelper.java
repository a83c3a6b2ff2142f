/*
 * Opens ccp.db at version 1 through one shared helper and creates its four tables on the first
 * open.
 */
package com.jh.ccp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat component's database: chat summaries, chat contents, groups and contacts.
 */
public class CCPDBHelper extends SQLiteOpenHelper {
	private static CCPDBHelper instance;
	private final Context context;

	private CCPDBHelper(Context context) {
		super(context, "ccp.db", null, 1);
		this.context = context;
	}

	public static synchronized CCPDBHelper getInstance(Context context) {
		// Rebuilt when the application context differs from the one it holds.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new CCPDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One summary per owner and chat: the key (ownerid, chatid) rejects a second row for the
		// same pair.
		db.execSQL("create table summary (ownerid text, chatid text, chattype integer, chattitle text, header text, content text, messagedate integer, filetype integer, scenetype text, fromid text, state integer, isread integer, count integer, istop integer, primary key (ownerid, chatid))");
		// messageid is unique, so storing the same message twice conflicts on the key.
		db.execSQL("create table chat_content (messageid text primary key, ownerid text, chatid text, fromid text, chattype integer, filetype integer, content text, date integer, readaudio integer default 0)");
		// Groups are keyed by owner as well, so two owners may store the same groupid.
		db.execSQL("create table group_info (ownerid text, groupid text, groupname text, members text, managerid text, primary key (ownerid, groupid))");
		db.execSQL("create table user_info (userid text primary key, name text, headericon text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
