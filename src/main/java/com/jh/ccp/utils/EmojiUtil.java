/*
 * Rewrites emoji codes in chat text into one placeholder for the message centre, through one
 * shared instance.
 */
package com.jh.ccp.utils;

/**
 * Chat text keeps emoji as codes like [f001]; the message centre shows them as [表情].
 */
public class EmojiUtil {
	private static final EmojiUtil instance = new EmojiUtil();

	public static EmojiUtil getInstace() {
		return instance;
	}

	public String getEmojiToMSGCenter(String content) {
		// Exactly three digits must sit between "[f" and "]", so "[f12]" or "[f1234]" stay
		// unchanged; null gives "".
		return content == null ? "" : content.replaceAll("\\[f\\d{3}\\]", "[表情]");
	}
}
