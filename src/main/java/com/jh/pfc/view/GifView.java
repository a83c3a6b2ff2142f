/*
 * An ImageView subclass built from a context alone, adding no behaviour.
 */
package com.jh.pfc.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The view the platform shows animated pictures in.
 */
public class GifView extends ImageView {

	public GifView(Context context) {
		super(context);
	}
}
