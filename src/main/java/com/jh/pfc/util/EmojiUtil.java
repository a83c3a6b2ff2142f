/*
 * Single shared instance whose getEmojiText returns the content argument unchanged and ignores the
 * context.
 */
package com.jh.pfc.util;

import android.content.Context;

/**
 * Text of a platform message for display. This build has no emoji table, so the text is shown as
 * it came.
 */
public class EmojiUtil {
	private static final EmojiUtil instance = new EmojiUtil();

	public static EmojiUtil getInstace() {
		return instance;
	}

	public String getEmojiText(Context context, String content) {
		return content;
	}
}
