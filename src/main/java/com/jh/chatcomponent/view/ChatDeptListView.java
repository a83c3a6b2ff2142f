/*
 * Differs from its parent only by hiding the inherited side bar and by a load hook. Its context
 * must be the chat home activity.
 */
package com.jh.chatcomponent.view;

import android.content.Context;

import com.jh.chatcomponent.ChatHomePagerActivity;
import com.jh.contactfriendcomponent.ui.view.VisitorContactView;

/**
 * The contact page of the chat home by organisation (the default): no letter index; when the
 * contacts have loaded the home's menu is updated.
 */
public class ChatDeptListView extends VisitorContactView {

	public ChatDeptListView(Context context) {
		super(context);
		mSideBar.setVisibility(GONE);
	}

	/**
	 * The cast throws ClassCastException if the view was created with any other context.
	 */
	@Override
	protected void onUsersLoaded() {
		((ChatHomePagerActivity) getContext()).setMenuVisible();
	}
}
