/*
 * Standalone event that does not extend BaseEvent; its one flag defaults to false.
 */
package com.jh.templateinterface.event;

/** 网页要求显示或隐藏底部栏 */
public class BottomStateEvent {
	private boolean show;

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
