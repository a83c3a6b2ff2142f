/*
 * Shows one advertiser conversation as a two-line list of message text and time, loaded from the
 * local database in pages. The "更多" header prepends the next page. Tapping an unread voice message
 * marks it read, and a long press deletes a message after confirmation. New advertise messages or
 * chat messages from either registered source rebuild the list from the newest page. The two
 * registrations made at the end of onCreate are undone in onDestroy.
 */
package com.jh.contactredpapercomponent.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.jh.common.bean.ContextDTO;
import com.jh.contactredpapercomponent.AdvertiseMessageHandler;
import com.jh.contactredpapercomponent.callback.MessageManager;
import com.jh.contactredpapercomponent.callback.PrecisionMessageHandler;
import com.jh.contactredpapercomponent.db.AdvertisiterDBOperator;
import com.jh.contactredpapercomponentinterface.model.AdvertiseMessageDto;
import com.jh.publiccomtactinterface.MessageObserver;
import com.jh.publiccomtactinterface.model.ChatMsgEntity;
import com.jh.publiccomtactinterface.model.ContactDTO;
import com.jh.publiccontact.activity.BaseActivity;
import com.jh.publiccontact.util.DateUtil;
import com.jh.publiccontact.view.AlertView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Chat history with one advertiser (extras ContactDTO, scene_type, user_status), older pages on
 * "更多". Being on top, it keeps new red packet messages out of the notification bar.
 */
public class AdvertisiterChatActivity extends BaseActivity implements AdvertiseMessageHandler, MessageObserver<ChatMsgEntity> {
	/**
	 * A page shorter than this means no more rows remain, and the "更多" button is hidden.
	 */
	private static final int PAGE_SIZE = 20;
	private ContactDTO contact;
	private String sceneType;
	private int userStatus;
	private List<ChatMsgEntity> msgs = new ArrayList<ChatMsgEntity>();
	private ArrayAdapter<ChatMsgEntity> adapter;
	private Button more;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ContactDTO extra is required, because its name is read right away. user_status
		// defaults to 0 when absent.
		contact = (ContactDTO) getIntent().getSerializableExtra("ContactDTO");
		sceneType = getIntent().getStringExtra("scene_type");
		userStatus = getIntent().getIntExtra("user_status", 0);
		mActionBar.setTitle(contact.getName());
		ListView list = new ListView(this);
		more = new Button(this);
		more.setText("更多");
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// msgs.get(0) is the first row of the last block prepended, and its date bounds
				// the next query. The button is visible only after a full page was added, so msgs
				// is never empty at this point.
				load(msgs.get(0).getDate());
			}
		});
		list.addHeaderView(more);
		adapter = new ArrayAdapter<ChatMsgEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1, msgs) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				ChatMsgEntity entity = getItem(position);
				String text = entity.getMessage();
				// Voice and picture messages show a label instead of their text; an unread voice
				// message also gets a dot.
				if (entity.getType() == ChatMsgEntity.CHAT_MSG_TYPE_AUDIO) {
					text = entity.isRead() ? "[语音]" : "[语音] ●";
				} else if (entity.getType() == ChatMsgEntity.CHAT_MSG_TYPE_PIC) {
					text = "[图片]";
				}
				((TextView) view.findViewById(android.R.id.text1)).setText(text);
				((TextView) view.findViewById(android.R.id.text2)).setText(DateUtil.formatDateTime(entity.getDate()));
				return view;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position counts the "更多" header, so getItemAtPosition is used rather than
				// msgs.get(position); for the header it yields null.
				ChatMsgEntity entity = (ChatMsgEntity) parent.getItemAtPosition(position);
				if (entity != null && entity.getType() == ChatMsgEntity.CHAT_MSG_TYPE_AUDIO && !entity.isRead()) {
					entity.setRead(true);
					// The read flag is saved before the redraw, so it holds after a reload.
					AdvertisiterDBOperator.getInstance().updateReadAudio(entity);
					adapter.notifyDataSetChanged();
				}
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final ChatMsgEntity entity = (ChatMsgEntity) parent.getItemAtPosition(position);
				AlertView alert = new AlertView(AdvertisiterChatActivity.this);
				alert.setContent("确认删除该消息吗?");
				alert.setOnConfirmListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The stored row is deleted by current user, message date and scene type.
						// The in-memory list then drops the same entity.
						AdvertisiterDBOperator.getInstance().deleteItem(ContextDTO.getCurrentUserId(), entity.getDate(), sceneType);
						msgs.remove(entity);
						adapter.notifyDataSetChanged();
					}
				});
				alert.show();
				return true;
			}
		});
		setContentView(list);
		load(null);
		MessageManager.getInstance().addHandler(this);
		PrecisionMessageHandler.getInstance().addMsgObserver(this);
	}

	/**
	 * The page before date (the newest page for null) goes on top of the list.
	 */
	private void load(Date date) {
		List<ChatMsgEntity> page = AdvertisiterDBOperator.getInstance().getAdviewsChatMsg(ContextDTO.getCurrentUserId(),
				contact.getUserid(), contact.getToADUserId(), userStatus, sceneType, date, PAGE_SIZE);
		// The page is reversed and then inserted as one block ahead of the rows already shown.
		// Example: with 45 stored rows, pages of 20, 20 and 5 arrive, and the 5-row page hides the
		// button.
		Collections.reverse(page);
		msgs.addAll(0, page);
		more.setVisibility(page.size() < PAGE_SIZE ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	private void reload() {
		// The list is rebuilt on the UI thread, whichever thread calls hasMessage or onMessage. A
		// rebuild drops older pages and shows only the newest one.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				msgs.clear();
				load(null);
			}
		});
	}

	@Override
	public boolean hasMessage(AdvertiseMessageDto dto) {
		// The dto is ignored; any advertise message reloads the list.
		reload();
		return false;
	}

	@Override
	public boolean onMessage(List<ChatMsgEntity> messages) {
		reload();
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Every menu item counts as handled; only home does anything.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both registrations made in onCreate are removed here.
		MessageManager.getInstance().removeHandler(this);
		PrecisionMessageHandler.getInstance().removeMsgObserver(this);
	}
}
