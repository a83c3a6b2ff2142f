/*
 * Same shape as ShareInfoEvent; being a separate class, the two can be told apart by type.
 */
package com.jh.templateinterface.event;

/** 网页分享信息（JSON） */
public class ShareInfoNewEvent {
	private String shareInfo;

	public ShareInfoNewEvent(String shareInfo) {
		this.shareInfo = shareInfo;
	}

	public String getShareInfo() {
		return shareInfo;
	}
}
