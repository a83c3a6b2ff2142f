/*
 * Contract other components call to get, not start, an intent for a message's red packet page.
 */
package com.jh.redpaperinterface.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * The red packet page of a message (msgId), opened from "from" (e.g. "notice").
 */
public interface IStartRedPaperHtml {
	public Intent getStartRedPaperHtmlInstent(Context context, String msgId, String from);
}
