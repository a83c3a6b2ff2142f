/*
 * Paired with StopRefreshListViewEvent, whose own two flag lets a screen match the answer to its
 * request.
 */
package com.jh.templateinterface.event;

/** Asks the list content to reload (type 1) or load more (type 2); two marks the column screen. */
public class RefreshListViewEvent extends BaseEvent {
	/**
	 * Defaults to 0, which is neither reload nor load more, so senders must set it.
	 */
	private int refreshType;
	private boolean two;

	public RefreshListViewEvent(String msg, int tag) {
		super(msg, tag);
	}

	public int getRefreshType() {
		return refreshType;
	}

	public void setRefreshType(int refreshType) {
		this.refreshType = refreshType;
	}

	public boolean isTwo() {
		return two;
	}

	public void setTwo(boolean two) {
		this.two = two;
	}
}
