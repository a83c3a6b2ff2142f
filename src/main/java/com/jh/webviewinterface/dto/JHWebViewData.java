/*
 * Serializable bean describing a page to open, so it can be passed whole as a serializable value.
 */
package com.jh.webviewinterface.dto;

import java.io.Serializable;

/** 打开网页的数据：地址、标题、标记 */
public class JHWebViewData implements Serializable {
	/**
	 * Fixed version id for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	private String url;
	private String title;
	private String tag;

	public JHWebViewData() {
	}

	/**
	 * This constructor leaves tag null; set it with setTag.
	 */
	public JHWebViewData(String url, String title) {
		this.url = url;
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
