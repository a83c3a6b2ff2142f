/*
 * Keeps the contact list in the user_info table. The message handler saves each contact from the
 * group list and from user changes, and screens look contacts up by id or list them all sorted by
 * name. Both reads share the private query.
 */
package com.jh.ccp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jh.ccp.bean.UserInfoDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of the organisation.
 */
public class UserInfoDao {
	private static UserInfoDao instance;
	private final Context mContext;

	private UserInfoDao(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized UserInfoDao getInstance(Context context) {
		if (instance == null || instance.mContext != context.getApplicationContext()) {
			instance = new UserInfoDao(context);
		}
		return instance;
	}

	public void saveUser(UserInfoDTO u) {
		ContentValues v = new ContentValues();
		v.put("userid", u.getUserId());
		v.put("name", u.getName());
		v.put("headericon", u.getHeaderIcon());
		// Saving a contact again replaces the earlier row on a key conflict instead of failing.
		CCPDBHelper.getInstance(mContext).getWritableDatabase().insertWithOnConflict("user_info", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteUser(String userid) {
		CCPDBHelper.getInstance(mContext).getWritableDatabase().delete("user_info", "userid = ?", new String[] { userid });
	}

	public UserInfoDTO getUserInfo(String userid) {
		List<UserInfoDTO> list = query("userid = ?", new String[] { userid });
		// Returns null when the id is unknown; the message handler then falls back to the raw
		// sender id.
		return list.isEmpty() ? null : list.get(0);
	}

	public List<UserInfoDTO> findUsers() {
		// A null selection and null arguments select every row.
		return query(null, null);
	}

	private List<UserInfoDTO> query(String where, String[] args) {
		List<UserInfoDTO> list = new ArrayList<UserInfoDTO>();
		// Rows are sorted by name for both the single and the list lookup.
		Cursor c = CCPDBHelper.getInstance(mContext).getReadableDatabase().query("user_info", null, where, args, null, null, "name");
		try {
			while (c.moveToNext()) {
				UserInfoDTO u = new UserInfoDTO();
				// Columns are read by position, so this relies on the table declaring userid, name
				// and headericon first and in that order.
				u.setUserId(c.getString(0));
				u.setName(c.getString(1));
				u.setHeaderIcon(c.getString(2));
				list.add(u);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
