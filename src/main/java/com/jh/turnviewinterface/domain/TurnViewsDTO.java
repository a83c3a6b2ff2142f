/*
 * Read-only carousel entry filled by parsing, for example from the JSON that TurnNewsDBHelper
 * saves with Gson, where field names double as JSON keys. getIsAD returns the ad flag.
 */
package com.jh.turnviewinterface.domain;

import java.io.Serializable;

/** One carousel picture; turnViewType 0 opens linkUrl, 1 is a business link of type bizType. */
public class TurnViewsDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String imageUrl;
	private boolean isAD;
	private int turnViewType;
	private String linkUrl;
	private String bizType;

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean getIsAD() {
		return isAD;
	}

	public int getTurnViewType() {
		return turnViewType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getBizType() {
		return bizType;
	}
}
