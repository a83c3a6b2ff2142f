/*
 * Immutable event carrying the outcome of a home refresh: the four values are set once in the
 * constructor and only read through getters. success and load are independent, so a successful
 * refresh can still report no further pages.
 */
package com.jh.placerTemplate.event;

/**
 * Ends a home refresh: refreshType 2 is a load-more, level "twolevel" belongs to the column screen,
 * load says more can be loaded.
 */
public class StopRefreshEvent {
	private String level;
	private int refreshType;
	private boolean success;
	private boolean load;

	public StopRefreshEvent(String level, int refreshType, boolean success, boolean load) {
		this.level = level;
		this.refreshType = refreshType;
		this.success = success;
		this.load = load;
	}

	public String getLevel() {
		return level;
	}

	public int getRefreshType() {
		return refreshType;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isLoad() {
		return load;
	}
}
