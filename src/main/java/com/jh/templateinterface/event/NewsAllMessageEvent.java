/*
 * Pairs one JHMessage with two product type strings. All three start null and are filled by
 * setters after construction, so receivers should expect null for any value the sender did not
 * set.
 */
package com.jh.templateinterface.event;

import com.jh.common.messagecenter.JHMessage;

/** One pushed news message with the product types of its packet. */
public class NewsAllMessageEvent extends BaseEvent {
	private JHMessage message;
	private String productType;
	private String productSecondType;

	public NewsAllMessageEvent(String msg, int tag) {
		super(msg, tag);
	}

	public JHMessage getMessage() {
		return message;
	}

	public void setMessage(JHMessage message) {
		this.message = message;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getProductSecondType() {
		return productSecondType;
	}

	public void setProductSecondType(String productSecondType) {
		this.productSecondType = productSecondType;
	}
}
