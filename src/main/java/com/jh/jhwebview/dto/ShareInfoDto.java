/*
 * Share details a web page sends: GetShareInfo parses the page's JSON into this class and passes
 * it on to an IGetShareInfoFromNet. There are no setters, so fields are filled only by the full
 * constructor or by the JSON parser, and absent values stay null or 0. The last fields (imgUrl,
 * message, actionName, sourceType, shareType) appear in the same order among the parameters of
 * ShareReflectionUtil.executeSetShareContentMap.
 */
package com.jh.jhwebview.dto;

/** 网页分享信息 */
public class ShareInfoDto {
	private String shareUrl;
	private String shareSquareUrl;
	private String shareContent;
	private String shareTitle;
	private String imgUrl;
	private String message;
	private String actionName;
	private int sourceType;
	private int shareType;

	/**
	 * Leaves every string null and both ints 0 until parsing fills them.
	 */
	public ShareInfoDto() {
	}

	public ShareInfoDto(String shareUrl, String shareSquareUrl, String shareContent, String shareTitle, String imgUrl,
			String message, String actionName, int sourceType, int shareType) {
		this.shareUrl = shareUrl;
		this.shareSquareUrl = shareSquareUrl;
		this.shareContent = shareContent;
		this.shareTitle = shareTitle;
		this.imgUrl = imgUrl;
		this.message = message;
		this.actionName = actionName;
		this.sourceType = sourceType;
		this.shareType = shareType;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareSquareUrl() {
		return shareSquareUrl;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getMessage() {
		return message;
	}

	public String getActionName() {
		return actionName;
	}

	public int getSourceType() {
		return sourceType;
	}

	public int getShareType() {
		return shareType;
	}
}
