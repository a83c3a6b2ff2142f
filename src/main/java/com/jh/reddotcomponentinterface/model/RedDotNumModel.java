/*
 * Plain holder of one flag; a fresh instance has hideNum false, so by default the count is shown.
 */
package com.jh.reddotcomponentinterface.model;

/**
 * The red dot of one menu entry: hideNum true shows the dot without a count.
 */
public class RedDotNumModel {
	private boolean hideNum;

	public boolean isHideNum() {
		return hideNum;
	}

	public void setHideNum(boolean hideNum) {
		this.hideNum = hideNum;
	}
}
