/*
 * Standalone event whose JSON string is fixed once in the constructor.
 */
package com.jh.templateinterface.event;

/** 网页分享信息（JSON） */
public class ShareInfoEvent {
	private String shareInfo;

	public ShareInfoEvent(String shareInfo) {
		this.shareInfo = shareInfo;
	}

	public String getShareInfo() {
		return shareInfo;
	}
}
