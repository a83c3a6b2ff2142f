/*
 * An ImageView for a contact's head image that always shows the default resource.
 */
package com.jh.publiccontact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Head image of a contact. The app has no image loader: the default image of the row is shown.
 */
public class HeaderView extends ImageView {

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageResource(String url, int defRes) {
		setImageResource(defRes);
		// The URL is kept only as the view's tag, where callers can read it back.
		setTag(url);
	}
}
