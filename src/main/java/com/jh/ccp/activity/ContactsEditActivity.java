/*
 * Opens the inherited member picker with the existing member ids under "contact_list" and a
 * chatType extra.
 */
package com.jh.ccp.activity;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Group creation from the plain contact list: the same picking as DeptListActivity.
 */
public class ContactsEditActivity extends DeptListActivity {

	public static void startContactsEditActivity(Context context, ArrayList<String> userIds, int chatType) {
		Intent intent = new Intent(context, ContactsEditActivity.class);
		// DeptListActivity calls contains on this list, so it must not be null.
		intent.putStringArrayListExtra("contact_list", userIds);
		intent.putExtra("chatType", chatType);
		context.startActivity(intent);
	}
}
