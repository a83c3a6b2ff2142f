/*
 * A ListView that holds a chat screen's messages and can be inflated from XML.
 */
package com.jh.publiccontact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The message list of a chat screen.
 */
public class ContactDetailView extends ListView {

	public ContactDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
