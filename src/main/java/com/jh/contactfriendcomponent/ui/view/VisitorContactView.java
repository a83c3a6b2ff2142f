/*
 * Shows the company name, the visitor-message entries and the stored contact list, plus a letter
 * side bar that scrolls the list. The constructor builds the views, registers the broadcast
 * receiver and does the first load. loadUsers reads the stored users and rebuilds both lists in
 * place. The handle methods are called from outside: a forbidden user is dropped locally, and any
 * other notice asks the server for the list again. Marks added for newly agreed users survive each
 * reload, matched by userId.
 */
package com.jh.contactfriendcomponent.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.ccp.activity.ChatActivity;
import com.jh.ccp.bean.UserInfoDTO;
import com.jh.ccp.dao.UserInfoDao;
import com.jh.ccp.message.CCPMessageHandler;
import com.jh.ccp.message.protocol.CCPSocketApi;
import com.jh.ccp.view.SideBar;
import com.jh.publiccontact.message.VisitorMessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact page: the company name above the components' visitor-message entries (red packets)
 * and the contacts the chat server sent, with a letter index.
 * It reloads when the list is stored anew and asks the server again on "action_manual_update_new";
 * a click opens the single chat.
 */
public class VisitorContactView extends LinearLayout {
	public SideBar mSideBar;
	protected final TextView tvCompany;
	/**
	 * The adapter's backing list. It is only cleared and refilled in place, never replaced, so the
	 * adapter always sees the current contents.
	 */
	protected final List<UserInfoDTO> mUserList = new ArrayList<UserInfoDTO>();
	/**
	 * Users drawn with a trailing star. After each load it holds the same instances as mUserList.
	 */
	protected final List<UserInfoDTO> mMarkUserList = new ArrayList<UserInfoDTO>();
	private final ArrayAdapter<UserInfoDTO> adapter;
	private final ListView listView;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The only other registered action is the manual-update one, which handleEBCUserNotify
			// also sends. That action only starts a server fetch; the list itself changes only
			// when ACTION_USER_LIST arrives.
			if (CCPMessageHandler.ACTION_USER_LIST.equals(intent.getAction())) {
				loadUsers();
				onUsersLoaded();
			} else {
				new Thread() {
					@Override
					public void run() {
						try {
							// The network call runs off the main thread; failures are only
							// printed.
							CCPSocketApi.getInstance(getContext()).fetchGroupListUsers();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}
	};

	public VisitorContactView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		tvCompany = new TextView(context);
		addView(tvCompany);
		addView(new VisitorMessageView(context, "contactfriend"));
		LinearLayout body = new LinearLayout(context);
		listView = new ListView(context);
		adapter = new ArrayAdapter<UserInfoDTO>(context, android.R.layout.simple_list_item_1, mUserList) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				TextView v = (TextView) super.getView(position, convertView, parent);
				UserInfoDTO user = getItem(position);
				// Example: a marked user named Li shows as "Li *". The contains check finds the
				// user because loadUsers puts the same instances into both lists.
				v.setText(mMarkUserList.contains(user) ? user.getName() + " *" : user.getName());
				return v;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header view, so the click position indexes mUserList directly.
				ChatActivity.startChatActivity(getContext(), 1, mUserList.get(position).getUserId());
			}
		});
		body.addView(listView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		TextView dialog = new TextView(context);
		dialog.setVisibility(GONE);
		body.addView(dialog);
		mSideBar = new SideBar(context, dialog);
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				// Jumps to the first user, in stored order, whose upper-cased name starts with the
				// letter. With names anna and Bob and the letter B, the selection goes to 1. Null
				// names are skipped, and no match leaves the scroll position unchanged.
				for (int i = 0; i < mUserList.size(); i++) {
					String name = mUserList.get(i).getName();
					if (name != null && name.toUpperCase().startsWith(letter)) {
						listView.setSelection(i);
						return;
					}
				}
			}
		});
		body.addView(mSideBar);
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		IntentFilter filter = new IntentFilter(CCPMessageHandler.ACTION_USER_LIST);
		filter.addAction("action_manual_update_new");
		// The view never unregisters itself; its owner must call unregisterReceiver.
		context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		// This first fill does not call onUsersLoaded; only reloads caused by ACTION_USER_LIST do.
		loadUsers();
	}

	/**
	 * Empty hook for subclasses, run after each reload caused by ACTION_USER_LIST.
	 */
	protected void onUsersLoaded() {
	}

	protected void loadUsers() {
		List<UserInfoDTO> users = UserInfoDao.getInstance(getContext()).findUsers();
		List<UserInfoDTO> marked = new ArrayList<UserInfoDTO>();
		// Marks carry over by userId. A placeholder mark holding only an id becomes the freshly
		// loaded user with that id, and a mark whose user is gone is dropped. Two marks with the
		// same id add that user twice.
		for (UserInfoDTO user : users) {
			for (UserInfoDTO old : mMarkUserList) {
				if (old.getUserId().equals(user.getUserId())) {
					marked.add(user);
				}
			}
		}
		mUserList.clear();
		mUserList.addAll(users);
		mMarkUserList.clear();
		mMarkUserList.addAll(marked);
		adapter.notifyDataSetChanged();
	}

	public void unregisterReceiver() {
		getContext().unregisterReceiver(mReceiver);
	}

	public void removeListener() {
		mSideBar.setOnTouchingLetterChangedListener(null);
	}

	public List<UserInfoDTO> getUserList() {
		return mUserList;
	}

	public List<UserInfoDTO> getmMarkUserList() {
		return mMarkUserList;
	}

	/**
	 * A contact changed his name or head.
	 */
	public void handleUpdateNotify(String userId) {
		// The userId is ignored; the whole list is reread.
		loadUsers();
	}

	/**
	 * Forbidden contacts leave the list; enabled or agreed ones are asked from the server again,
	 * and agreed ones are marked as new.
	 */
	public void handleEBCUserNotify(String msgtype, List<String> userids) {
		if ("FORBIDDEN_USER".equals(msgtype)) {
			for (String userid : userids) {
				// Forbidden users are deleted from local storage and the list is reloaded at once,
				// without asking the server.
				UserInfoDao.getInstance(getContext()).deleteUser(userid);
			}
			loadUsers();
			return;
		}
		if ("AGREE_USER".equals(msgtype)) {
			for (String userid : userids) {
				UserInfoDTO user = new UserInfoDTO();
				user.setUserId(userid);
				// A placeholder holding only the id. A later loadUsers swaps it for the stored
				// user with that id.
				mMarkUserList.add(user);
			}
		}
		// Every other msgtype, null included, starts a server fetch through the receiver, as if
		// the manual-update broadcast had arrived.
		mReceiver.onReceive(getContext(), new Intent("action_manual_update_new"));
	}

	public void onCompanyLogo(String name, String url) {
		tvCompany.setText(name);
	}
}
