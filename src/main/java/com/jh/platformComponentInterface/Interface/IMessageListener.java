/*
 * Groups the message component's callback interfaces. They cover forwarding a message item, read
 * changes, clearing notifications and summary updates, a logo's name and url, and news or text
 * messages, where the text callback also gets an isChatView flag.
 */
package com.jh.platformComponentInterface.Interface;

import com.jh.platformComponentInterface.model.MessageItemModel;
import com.jh.platformComponentInterface.model.MessageModel;

public interface IMessageListener {

	public interface OnMsgForwardListener {
		public void onMsgForward(MessageItemModel itemModel);
	}

	public interface OnMsgReadListener {
		public void onMsgRead();

		public void onClearNotifcation();

		public void onUpdateSummary(MessageItemModel messageItemModel);
	}

	public interface ILogoListener {
		public void onLogo(String name, String url);
	}

	public interface INewsMSGListener {
		public void onNewsMSG(MessageModel messageModel);

		public void onTextMSG(MessageModel messageModel, boolean isChatView);
	}
}
