/*
 * Groups the three callback interfaces that the message handler calls from the socket's reading
 * thread, so implementations must move UI work to the main thread themselves.
 */
package com.jh.ccp.message;

import java.util.List;

/**
 * The callbacks of the chat socket: new messages and contact changes, and the replies to a group
 * join and a group info request.
 */
public class CCPMessageLisener {

	public interface OnMessageReceiver {
		void onMessage(String chatid);

		void onModifUser(String fromuid);

		void onEBCUser(String msgtype, List<String> userids);
	}

	public interface OnAddGroupListener {
		void success(String groupid);

		void fail();
	}

	public interface OnGetGroupDetailListener {
		void success(String groupid);

		void fail();
	}
}
