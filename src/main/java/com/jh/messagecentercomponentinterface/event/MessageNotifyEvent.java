/*
 * Carries new messages from a business component. msgCode names the business, businessMessages
 * holds the rows MessageCenterApp appends when it knows the code, and messages holds the raw
 * message objects.
 */
package com.jh.messagecentercomponentinterface.event;

import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;

import java.util.List;

/**
 * Posted by a business component when new messages arrived; the message centre takes the rows.
 */
public class MessageNotifyEvent {
	private String msg;
	private int count;
	private String msgCode;
	private List<BusinessMessageDTO> businessMessages;
	private List<?> messages;

	/**
	 * Leaves every field null and count 0; the setters then fill the fields one by one.
	 */
	public MessageNotifyEvent() {
	}

	public MessageNotifyEvent(String msg, int count) {
		this.msg = msg;
		this.count = count;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public List<BusinessMessageDTO> getBusinessMessages() {
		return businessMessages;
	}

	public void setBusinessMessages(List<BusinessMessageDTO> businessMessages) {
		this.businessMessages = businessMessages;
	}

	public void setMessages(List<?> messages) {
		this.messages = messages;
	}
}
