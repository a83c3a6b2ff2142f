/*
 * Gson target for the content JSON of a pushed news message; its fields are filled by parsing and
 * only read through getters. authorityGroup and gold stay JSON array text until their FromJson
 * methods parse them into string lists. NewsColumnActivity keeps messages of appType 1, and
 * MyCommentActivity shows the content or the title.
 */
package com.jh.news.com.message;

import com.jh.util.GsonUtil;

import java.util.List;

/**
 * 资讯推送消息 (the content JSON of a pushed news message). appType: 1 new news, 2 column reload,
 * 4 system/statistics, 5 reply to my comment, 6 comment, 7 praise, 8 app promotion.
 */
public class AppMessage {

	/** newsType / newsState of an atlas (相册和漫画), a forum post, a commerce item */
	public static int newsType_atlas = 2;
	public static int newsType_forum = 3;
	public static int newsType_commercia = 4;

	private int appType;
	private boolean isShow;
	/**
	 * NewsColumnActivity lists a news under any column whose id equals either firstPartId or
	 * partId.
	 */
	private String firstPartId;
	private String partId;
	private String partName;
	private int newsType;
	/**
	 * Passed as the news id when NewsColumnActivity opens the content screen.
	 */
	private String bizId;
	private String title;
	private String detailUrl;
	private String shareUrl;
	private int publishMethod;
	/** JSON arrays of the groups allowed to read it; empty = everybody */
	private String authorityGroup;
	/**
	 * Holds JSON array text like authorityGroup; getGoldGroupFromJson parses it.
	 */
	private String gold;
	private String content;
	private int childType;
	private String summary;
	private String androidPackageName;
	private String downLoadUrl;

	public int getAppType() {
		return appType;
	}

	public boolean isIsShow() {
		return isShow;
	}

	public String getFirstPartId() {
		return firstPartId;
	}

	public String getPartId() {
		return partId;
	}

	public String getPartName() {
		return partName;
	}

	public int getNewsType() {
		return newsType;
	}

	public String getBizId() {
		return bizId;
	}

	public String getTitle() {
		return title;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public int getPublishMethod() {
		return publishMethod;
	}

	public String getAuthorityGroup() {
		return authorityGroup;
	}

	public String getGold() {
		return gold;
	}

	public String getContent() {
		return content;
	}

	public int getChildType() {
		return childType;
	}

	public String getSummary() {
		return summary;
	}

	public String getAndroidPackageName() {
		return androidPackageName;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public List<String> getAuthorityGroupFromJson() {
		// For example, the text ["a","b"] gives the list a, b. Null or an empty string gives null
		// rather than an empty list, so callers must check for null.
		return authorityGroup == null || authorityGroup.length() == 0 ? null : GsonUtil.parseList(authorityGroup, String.class);
	}

	public List<String> getGoldGroupFromJson() {
		return gold == null || gold.length() == 0 ? null : GsonUtil.parseList(gold, String.class);
	}
}
