/*
 * Stateless static helpers that map chat summaries into message-centre terms.
 */
package com.jh.ccp.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jh.ccp.bean.MessageSummary;
import com.pelmedor.commonlib.R;

/**
 * Turns chat summaries into what the message centre shows.
 */
public class CCPMsgToMsgCenterHelper {

	/**
	 * Chat file types (0 text, 1 audio, 2 image, 5 link) to message-centre types (0 text, 1
	 * image, 2 voice, 3 link).
	 */
	public static int changeChatFileTypeToMSGType(int filetype) {
		// For example, audio file type 1 becomes 2 and image type 2 becomes 1; unlisted types,
		// including 3 and 4, fall back to text.
		switch (filetype) {
		case 1:
			return 2;
		case 2:
			return 1;
		case 5:
			return 3;
		default:
			return 0;
		}
	}

	/**
	 * A group has no head picture of its own: it gets the organisation head. Single chats show
	 * their header url.
	 */
	public static Bitmap GetMessageBitmapHead(Context context, MessageSummary summary) {
		// Returns null for any chat type other than 0; only type 0 gets the bundled
		// default_org_head drawable, decoded anew on each call.
		if (summary.getChattype() != 0) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_org_head);
	}
}
