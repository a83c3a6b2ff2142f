/*
 * Holds the link message fields that make up a ChatEntity's content.
 */
package com.jh.ccp.bean;

/**
 * A forwarded platform message with a link: the content of a ChatEntity of filetype 5.
 */
public class NoticeLinkTypeDTO {
	private String title;
	private String firstPicUrl;
	private String webContent;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * firstPicUrl and webContent have setters but no getters here.
	 */
	public void setFirstPicUrl(String firstPicUrl) {
		this.firstPicUrl = firstPicUrl;
	}

	public void setWebContent(String webContent) {
		this.webContent = webContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
