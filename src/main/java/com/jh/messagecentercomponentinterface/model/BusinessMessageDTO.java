/*
 * Plain holder of one message-centre row, filled field by field through setters, as
 * NewsMSG2MSGCenterHelper does for a news message.
 */
package com.jh.messagecentercomponentinterface.model;

import android.graphics.Bitmap;

/**
 * One row of the message centre as a business component answers it.
 */
public class BusinessMessageDTO {
	/**
	 * The business's own JSON for the row; the news helper stores the pushed message's content
	 * here, and click and delete events hand such JSON back.
	 */
	private String businessJson;
	private String loginUserId;
	private String messageId;
	private String messageContent;
	private String messageHead;
	private String messageName;
	/**
	 * Milliseconds since the epoch when set from System.currentTimeMillis, as the news helper does
	 * at hand-over time.
	 */
	private long messageTime;
	private int messageType;
	/**
	 * Takes the drawable resource id of the row's icon in the news helper.
	 */
	private int defaultId;
	/**
	 * Marked transient, so Java serialization and Gson's default rules skip the Bitmap.
	 */
	private transient Bitmap messageBitmapHead;
	/**
	 * In the news helper this equals the msgCode of the MessageNotifyEvent that carries the row.
	 */
	private String businessCode;
	private String parentId;

	public String getBusinessJson() {
		return businessJson;
	}

	public void setBusinessJson(String businessJson) {
		this.businessJson = businessJson;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public void setMessageHead(String messageHead) {
		this.messageHead = messageHead;
	}

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	public long getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(long messageTime) {
		this.messageTime = messageTime;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getDefaultId() {
		return defaultId;
	}

	public void setDefaultId(int defaultId) {
		this.defaultId = defaultId;
	}

	public void setMessageBitmapHead(Bitmap messageBitmapHead) {
		this.messageBitmapHead = messageBitmapHead;
	}

	public String getBusinessCode() {
		return businessCode;
	}

	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
