/*
 * Read-only share details carried by a share event; having no constructor arguments or setters,
 * its fields stay null or 0 unless deserialization fills them.
 */
package com.jh.jhwebview.dto;

/** 分享事件带来的分享信息 */
public class ShareInfoNewDto {
	private String shareUrl;
	private String content;
	private String title;
	private String imageUrl;
	private int shareType;

	public String getShareUrl() {
		return shareUrl;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getShareType() {
		return shareType;
	}
}
