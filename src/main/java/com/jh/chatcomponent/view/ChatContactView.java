/*
 * Adds no behaviour to the contact view it extends.
 */
package com.jh.chatcomponent.view;

import android.content.Context;

import com.jh.contactfriendcomponent.ui.view.VisitorContactView;

/**
 * The contact page of the chat home when the user chose the plain contact list.
 */
public class ChatContactView extends VisitorContactView {

	public ChatContactView(Context context) {
		super(context);
	}
}
