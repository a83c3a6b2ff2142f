/*
 * Serializable holder for one news item as it is passed between screens, with plain getters and
 * setters and no checks. The launchers read newsId, title, detailUrl, shareUrl, newsState and
 * publishMethod from it.
 */
package com.jh.news.news.model;

import java.io.Serializable;

/** 资讯 */
public class ReturnNewsDTO implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String newsId;
	private String authorityGroup;
	private String gold;
	private int newsState;
	private String detailUrl;
	private String shareUrl;
	private String title;
	private String content;
	/**
	 * The launchers compare this with 2 to decide whether the item opens as video. It is 0 when
	 * never set.
	 */
	private int publishMethod;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public void setAuthorityGroup(String authorityGroup) {
		this.authorityGroup = authorityGroup;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public int getNewsState() {
		return newsState;
	}

	public void setNewsState(int newsState) {
		this.newsState = newsState;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPublishMethod() {
		return publishMethod;
	}

	public void setPublishMethod(int publishMethod) {
		this.publishMethod = publishMethod;
	}
}
