/*
 * Dispatches one decoded line from the chat socket by its type field. Chat messages are stored,
 * their chat summary is updated, and a notification is raised for messages from others. Group
 * list, group info and user changes are written through the DAOs, while notices, removals, logos
 * and platform news are passed to CCPGroupManager and PlatformPlug_in. Types that match nothing
 * have no effect, and a missing field or bad JSON throws to the caller, which is the socket's
 * reading thread.
 */
package com.jh.ccp.message;

import android.content.Context;
import android.content.Intent;

import com.jh.ccp.bean.ChatEntity;
import com.jh.ccp.bean.GroupInfoDTO;
import com.jh.ccp.bean.MessageSummary;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.bean.UserInfoDTO;
import com.jh.ccp.dao.ChatContentDao;
import com.jh.ccp.dao.GroupDao;
import com.jh.ccp.dao.SummaryDao;
import com.jh.ccp.dao.UserInfoDao;
import com.jh.ccp.plug_in.PlatformPlug_in;
import com.jh.ccp.utils.NotifcationUtils;
import com.jh.contactgroupcomponentinterface.model.GroupNoticeMessage;
import com.jh.platformComponentInterface.model.MessageModel;
import com.jh.util.GsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles what the chat socket receives, one JSON object a line (field "type"): stores chat
 * messages, groups and contacts, then tells the listeners that are set.
 */
public class CCPMessageHandler {
	/** Broadcast when the contact list has been stored anew. */
	public static final String ACTION_USER_LIST = "com.jh.ccp.USER_LIST";
	private static final CCPMessageHandler instance = new CCPMessageHandler();
	/**
	 * The three listeners are single slots; setting one replaces the previous listener, and null
	 * disables it.
	 */
	private CCPMessageLisener.OnMessageReceiver mReceiver;
	private CCPMessageLisener.OnAddGroupListener mAddGroupListener;
	private CCPMessageLisener.OnGetGroupDetailListener mGetGroupDetailListener;

	public static CCPMessageHandler getInstance() {
		return instance;
	}

	public void setOnMessageReceiver(CCPMessageLisener.OnMessageReceiver receiver) {
		mReceiver = receiver;
	}

	public void setAddGroupListener(CCPMessageLisener.OnAddGroupListener listener) {
		mAddGroupListener = listener;
	}

	public void setGetGroupDetailListener(CCPMessageLisener.OnGetGroupDetailListener listener) {
		mGetGroupDetailListener = listener;
	}

	public void handleMessage(Context context, JSONObject msg) throws Exception {
		String type = msg.getString("type");
		// Everything stored is filed under the user logged in now, whatever user the message
		// names.
		String owner = OrgUserInfoDTO.getInstance().getUserId();
		// Read once so that a receiver set or cleared on another thread during handling does not
		// change which one is called.
		CCPMessageLisener.OnMessageReceiver receiver = mReceiver;
		if ("chat".equals(type)) {
			ChatEntity entity = GsonUtil.parseMessage(msg.toString(), ChatEntity.class);
			entity.setOwnerid(owner);
			// The server's time field overrides any date parsed from the JSON and becomes the
			// value findUReadAudio matches.
			entity.setDate(new Date(msg.getLong("time")));
			ChatContentDao.getInstance(context).insertChatContent(entity);
			MessageSummary summary = SummaryDao.getInstance(context).findMessageSummary(owner, entity.getChatid());
			// The first message of a chat creates its summary, taking the chat type from the
			// message.
			if (summary == null) {
				summary = new MessageSummary();
				summary.setOwnerid(owner);
				summary.setChatid(entity.getChatid());
				summary.setChattype(entity.getChattype());
			}
			boolean fromMe = owner.equals(entity.getFromid());
			// Only messages from others raise the unread count: with 2 unread, a message from
			// another user makes it 3, while one sent by the owner keeps it at 2.
			summary.setCount(fromMe ? summary.getCount() : summary.getCount() + 1);
			// A chat is marked read only when the owner sent the last message and nothing is
			// unread; any message from another user marks it unread.
			summary.setRead(fromMe && summary.getCount() == 0);
			summary.setContent(entity.getContent());
			summary.setFiletype(entity.getFiletype());
			summary.setFromid(entity.getFromid());
			summary.setMessageDate(entity.getDate());
			// Written back whole, so the title, header and top flag read from the existing row are
			// kept.
			SummaryDao.getInstance(context).updateMessageSummary(summary);
			if (!fromMe) {
				UserInfoDTO from = UserInfoDao.getInstance(context).getUserInfo(entity.getFromid());
				// Falls back to the sender id when the contact is not stored yet.
				NotifcationUtils.getInstance(context).notify(entity.getChatid(),
						from == null ? entity.getFromid() : from.getName(), entity.getContent());
			}
			if (receiver != null) {
				receiver.onMessage(entity.getChatid());
			}
		} else if ("groupList".equals(type)) {
			JSONArray users = msg.getJSONArray("users");
			for (int i = 0; i < users.length(); i++) {
				// Contacts are stored before groups, and the broadcast comes after both, so
				// receivers find the whole list in the database.
				UserInfoDao.getInstance(context).saveUser(GsonUtil.parseMessage(users.getString(i), UserInfoDTO.class));
			}
			JSONArray groups = msg.getJSONArray("groups");
			for (int i = 0; i < groups.length(); i++) {
				GroupDao.getInstance(context).saveGroup(owner, GsonUtil.parseMessage(groups.getString(i), GroupInfoDTO.class));
			}
			// Limited to this app's package, so other apps do not receive the broadcast.
			context.sendBroadcast(new Intent(ACTION_USER_LIST).setPackage(context.getPackageName()));
		} else if ("invite".equals(type)) {
			CCPMessageLisener.OnAddGroupListener listener = mAddGroupListener;
			if (listener != null) {
				// A ret of 0 means the join succeeded; any other value is reported as a failure
				// without detail.
				if (msg.getInt("ret") == 0) {
					listener.success(msg.getString("groupId"));
				} else {
					listener.fail();
				}
			}
		} else if ("groupInfo".equals(type)) {
			CCPMessageLisener.OnGetGroupDetailListener listener = mGetGroupDetailListener;
			// On success the group is stored before the group manager and the listener hear of it,
			// so both can read it from GroupDao.
			if (msg.getInt("ret") == 0) {
				GroupInfoDTO group = GsonUtil.parseMessage(msg.getString("group"), GroupInfoDTO.class);
				GroupDao.getInstance(context).saveGroup(owner, group);
				CCPGroupManager.getInstance().onGroupChanged(group.getGroupId());
				if (listener != null) {
					listener.success(group.getGroupId());
				}
			} else if (listener != null) {
				listener.fail();
			}
		} else if ("modifyUser".equals(type)) {
			UserInfoDTO user = GsonUtil.parseMessage(msg.getString("user"), UserInfoDTO.class);
			UserInfoDao.getInstance(context).saveUser(user);
			if (receiver != null) {
				receiver.onModifUser(user.getUserId());
			}
		} else if ("ebc".equals(type)) {
			// Each id is read as a string, and the list keeps the server's order.
			JSONArray ids = msg.getJSONArray("ids");
			List<String> userids = new ArrayList<String>();
			for (int i = 0; i < ids.length(); i++) {
				userids.add(ids.getString(i));
			}
			if (receiver != null) {
				receiver.onEBCUser(msg.getString("msgtype"), userids);
			}
		} else if ("groupNotice".equals(type)) {
			CCPGroupManager.getInstance().onGroupNotice(GsonUtil.parseMessage(msg.getString("notice"), GroupNoticeMessage.class));
		} else if ("kicked".equals(type)) {
			CCPGroupManager.getInstance().onUserNotInGroup(msg.getString("groupId"), msg.getInt("reason"));
		} else if ("logo".equals(type)) {
			PlatformPlug_in.getInstance().onLogo(msg.getString("name"), msg.getString("url"));
		} else if ("news".equals(type) || "text".equals(type)) {
			MessageModel model = GsonUtil.parseMessage(msg.getString("model"), MessageModel.class);
			// The text flag tells the platform listeners which callback to use for the same model.
			PlatformPlug_in.getInstance().onNewsMSG(model, "text".equals(type));
		}
	}
}
