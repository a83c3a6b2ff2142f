/*
 * Shows one list that merges two sources. Notice rows from other components are kept in memory,
 * newest first and one per scene type. Chat summaries are read from the summary store for the
 * current user and sorted. Each update rebuilds the items list in that order and notifies the
 * adapter. Tapping a summary opens its chat, except one fixed chat id, which opens the platform's
 * main screen when a platform is present; tapping a notice row does nothing. The unread total adds
 * other components' unread messages to the chat count and is handed to the hosting chat home.
 */
package com.jh.chatcomponent.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.ccp.activity.ChatActivity;
import com.jh.ccp.bean.GroupInfoDTO;
import com.jh.ccp.bean.MessageSummary;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.bean.UserInfoDTO;
import com.jh.ccp.dao.GroupDao;
import com.jh.ccp.dao.SummaryDao;
import com.jh.ccp.dao.UserInfoDao;
import com.jh.ccp.openInterface.InitInterface;
import com.jh.ccp.plug_in.PlatformPlug_in;
import com.jh.chatcomponent.ChatHomePagerActivity;
import com.jh.common.application.PublicApplication;
import com.jh.common.login.ILoginService;
import com.jh.platformComponentInterface.Interface.IInterface;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.util.GetUnReadMessageUtil;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message page of the chat home: the notices of other components (NPC rows) above the chat
 * summaries, and a reminder while the network is down. A click opens the chat; the platform's row
 * opens the platform's screen.
 */
public class ChatMessageView extends LinearLayout {
	/**
	 * Hidden until onNetRemind finds no connected network.
	 */
	private final TextView tvNetRemind;
	/**
	 * Backing list of the adapter, holding both row types; only loadSummarys refills it.
	 */
	private final List<Object> items = new ArrayList<Object>();
	private final List<NewlyContactsDto> npcItems = new ArrayList<NewlyContactsDto>();
	private final ArrayAdapter<Object> adapter;

	public ChatMessageView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		tvNetRemind = new TextView(context);
		tvNetRemind.setText(R.string.str_net_remind);
		tvNetRemind.setVisibility(GONE);
		addView(tvNetRemind);
		ListView listView = new ListView(context);
		// Uses the built-in two-line row. getView overwrites both texts, so the adapter's default
		// toString text in text1 is replaced.
		adapter = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_2, android.R.id.text1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				Object item = getItem(position);
				TextView title = (TextView) v.findViewById(android.R.id.text1);
				TextView content = (TextView) v.findViewById(android.R.id.text2);
				if (item instanceof MessageSummary) {
					MessageSummary s = (MessageSummary) item;
					// Appends the unread count only when it is above zero, e.g. "Team (3)".
					title.setText(getTitle(s) + (s.getCount() > 0 ? " (" + s.getCount() + ")" : ""));
					content.setText(s.getContent());
				} else {
					// Any item that is not a summary is taken to be a notice row, the only other
					// type loadSummarys adds.
					NewlyContactsDto dto = (NewlyContactsDto) item;
					title.setText(dto.getName());
					content.setText(dto.getMsgContent());
				}
				return v;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions index items directly, because the adapter was built over this same
				// list.
				Object item = items.get(position);
				if (item instanceof MessageSummary) {
					MessageSummary s = (MessageSummary) item;
					IInterface platform = PlatformPlug_in.getInstance().platform();
					// Applies only when a platform plug-in is present; otherwise this chat opens
					// like any other.
					if (platform != null && s.getChatid().equals("0z0z0z0z0z0z0z0z0zz0z0z0z")) {
						platform.startMainActivity(getContext(), platform.getRegisterAppId(), PublicApplication.getCCPAppid(), 0);
					} else {
						ChatActivity.startChatActivity(getContext(), s.getChattype(), s.getChatid());
					}
				}
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Prefers the summary's own title. Otherwise type 0 is looked up as a group of the owner and
	 * any other type as a user, with a fixed placeholder string when the lookup finds nothing.
	 */
	private String getTitle(MessageSummary s) {
		if (!TextUtils.isEmpty(s.getChatTitle())) {
			return s.getChatTitle();
		}
		if (s.getChattype() == 0) {
			GroupInfoDTO group = GroupDao.getInstance(getContext()).findGroup(s.getOwnerid(), s.getChatid());
			return group == null ? getContext().getString(R.string.str_group_contact) : group.getGroupName();
		}
		UserInfoDTO user = UserInfoDao.getInstance(getContext()).getUserInfo(s.getChatid());
		return user == null ? getContext().getString(R.string.str_empty_name) : user.getName();
	}

	/**
	 * Reloads the summaries and shows the unread total.
	 */
	public void notifyMessageView() {
		loadSummarys();
		setChatTotalText();
	}

	public void notifyListView() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * A message came for chatid: reloads and returns the chats' unread total.
	 */
	public int onMessage(String chatid) {
		loadSummarys();
		return InitInterface.getInstance().getNoReadCount();
	}

	public void updateSummary(String chatid) {
		loadSummarys();
	}

	/**
	 * Needs the context to be the chat home activity; e.g. 2 unread chats plus 5 other unread
	 * messages sets 7.
	 */
	public void setChatTotalText() {
		int total = InitInterface.getInstance().getNoReadCount()
				+ GetUnReadMessageUtil.getTotalCountUnReadMessage(ILoginService.getIntance().getLastUserId());
		((ChatHomePagerActivity) getContext()).setTotalCount(total);
	}

	/**
	 * A notice row of another component; a newer one of the same scene replaces it.
	 */
	public void onNPCMessage(NewlyContactsDto dto) {
		// Walks backwards, so a removal does not shift the indexes still to be visited.
		// TextUtils.equals also matches two null scene types.
		for (int i = npcItems.size() - 1; i >= 0; i--) {
			if (TextUtils.equals(npcItems.get(i).getSceneType(), dto.getSceneType())) {
				npcItems.remove(i);
			}
		}
		// The newest notice goes first, so it is listed at the top.
		npcItems.add(0, dto);
		loadSummarys();
	}

	public void onNetRemind() {
		NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A missing active network counts as disconnected.
		tvNetRemind.setVisibility(info != null && info.isConnected() ? GONE : VISIBLE);
	}

	private void loadSummarys() {
		List<MessageSummary> summarys = SummaryDao.getInstance(getContext())
				.findMessageSummarys(OrgUserInfoDTO.getInstance().getUserId());
		// The order comes from MessageSummary's compareTo.
		Collections.sort(summarys);
		// The list is rebuilt from scratch, notice rows first and then summaries, so chats no
		// longer stored drop out.
		items.clear();
		items.addAll(npcItems);
		items.addAll(summarys);
		adapter.notifyDataSetChanged();
	}
}
