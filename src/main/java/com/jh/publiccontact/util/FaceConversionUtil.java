/*
 * Wraps message text in a SpannableString and stores it on list entries whose text looks like it
 * holds face codes.
 */
package com.jh.publiccontact.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.jh.publiccomtactinterface.model.NewlyContactsDto;

import java.util.List;

/**
 * Turns message text with face codes ("[..]") into the text a list shows. The app ships no face
 * images, so the codes stay as text.
 */
public class FaceConversionUtil {
	private static FaceConversionUtil instance = new FaceConversionUtil();

	public static FaceConversionUtil getInstace() {
		return instance;
	}

	public SpannableString getExpressionString(Context context, String text) {
		// Null text becomes an empty SpannableString instead of failing.
		return new SpannableString(text == null ? "" : text);
	}

	public static void preLoadEmoji(Context context, List<NewlyContactsDto> list) {
		for (NewlyContactsDto dto : list) {
			String text = dto.getMsgContent();
			// Only checks that both brackets occur somewhere, in any order, so "a]b[" qualifies;
			// entries without both brackets keep their spannable as it was.
			if (!TextUtils.isEmpty(text) && text.contains("[") && text.contains("]")) {
				dto.setSpannableString(instance.getExpressionString(context, text));
			}
		}
	}
}
