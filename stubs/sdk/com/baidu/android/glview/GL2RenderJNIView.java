/*
 * Stand-in for the Baidu player's GL render view (native OpenGL surface): a plain View whose
 * render handle the stand-in LivePlayerControl accepts.
 */
package com.baidu.android.glview;

import android.content.Context;
import android.view.View;

public class GL2RenderJNIView extends View {

	private static long nextHandle = 1;
	private final long handle;

	public GL2RenderJNIView(Context context) {
		super(context);
		synchronized (GL2RenderJNIView.class) {
			handle = nextHandle++;
		}
	}

	public long GetRenderHandle() {
		return handle;
	}
}
