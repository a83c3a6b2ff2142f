/*
 * Both flags default to false, so an answer that sets neither means not the column screen and
 * nothing more to load.
 */
package com.jh.templateinterface.event;

/** Answer to RefreshListViewEvent: two marks the column screen, load says more can be loaded. */
public class StopRefreshListViewEvent extends BaseEvent {
	private boolean two;
	private boolean load;

	public StopRefreshListViewEvent(String msg, int tag) {
		super(msg, tag);
	}

	public boolean isTwo() {
		return two;
	}

	public void setTwo(boolean two) {
		this.two = two;
	}

	public boolean isLoad() {
		return load;
	}

	public void setLoad(boolean load) {
		this.load = load;
	}
}
