/*
 * The share dialog contract: it takes a builder for short-URL share text and can clear its tags.
 */
package com.jh.publicshareinterface.interfaces;

/** 分享框（实现类为RelativeLayout） */
public interface IshareView {
	public void setGetShortUrlContent(IShareShortUrlContent shortUrlContent);

	public void clearTags();

	public interface IShareShortUrlContent {
		/**
		 * Builds the text shared for a short URL from the picture, title, content, package,
		 * account and share type.
		 */
		public String getShareShortUrlContent(String shortUrl, String picUrl, String title, String content, String packageName, String accountName, int shareType);
	}
}
