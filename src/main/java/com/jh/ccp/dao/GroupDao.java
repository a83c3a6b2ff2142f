/*
 * Keeps the groups each owner belongs to in the group_info table. The message handler saves them
 * from the group list and from group info replies, and findGroup reads one back by owner and group
 * id. Members and manager are stored as the strings the DTO carries.
 */
package com.jh.ccp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jh.ccp.bean.GroupInfoDTO;

/**
 * The groups of each user, as the chat server sent them.
 */
public class GroupDao {
	private static GroupDao instance;
	private final Context mContext;

	private GroupDao(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Same rule as the other DAOs: a new instance is made only when the application context
	 * differs.
	 */
	public static synchronized GroupDao getInstance(Context context) {
		if (instance == null || instance.mContext != context.getApplicationContext()) {
			instance = new GroupDao(context);
		}
		return instance;
	}

	public void saveGroup(String ownerid, GroupInfoDTO g) {
		ContentValues v = new ContentValues();
		v.put("ownerid", ownerid);
		v.put("groupid", g.getGroupId());
		v.put("groupname", g.getGroupName());
		v.put("members", g.getMembers());
		v.put("managerid", g.getManagerid());
		// Replacing on conflict lets a later save for the same key overwrite the earlier row
		// rather than fail.
		CCPDBHelper.getInstance(mContext).getWritableDatabase().insertWithOnConflict("group_info", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public GroupInfoDTO findGroup(String ownerid, String groupid) {
		Cursor c = CCPDBHelper.getInstance(mContext).getReadableDatabase().query("group_info", null, "ownerid = ? and groupid = ?",
				new String[] { ownerid, groupid }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				// Returns null, not an empty DTO, when the owner has no such group.
				return null;
			}
			GroupInfoDTO g = new GroupInfoDTO();
			// The group id comes from the argument, which the where clause has already matched.
			g.setGroupId(groupid);
			g.setGroupName(c.getString(c.getColumnIndex("groupname")));
			g.setMembers(c.getString(c.getColumnIndex("members")));
			g.setManagerid(c.getString(c.getColumnIndex("managerid")));
			return g;
		} finally {
			c.close();
		}
	}
}
