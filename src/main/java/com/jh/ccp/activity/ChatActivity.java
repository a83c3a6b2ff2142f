/*
 * Builds the chat screen in code: a list of "sender: text" lines loaded from ChatContentDao, an
 * input box and a send button. Sending adds the line locally at once and hands the message to
 * CCPSocketApi on a new thread. onResume sets the chat's unread count to zero in SummaryDao,
 * clears its notification and asks the chat home to reload.
 */
package com.jh.ccp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jh.ccp.CCPAppinit;
import com.jh.ccp.bean.ChatEntity;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.bean.UserInfoDTO;
import com.jh.ccp.dao.ChatContentDao;
import com.jh.ccp.dao.SummaryDao;
import com.jh.ccp.dao.UserInfoDao;
import com.jh.ccp.message.protocol.CCPSocketApi;
import com.jh.ccp.utils.NotifcationUtils;
import com.jh.util.GUID;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One chat (chatType 0 group, 1 single): its messages, and a text to send. Opening it marks the
 * chat read and clears its notification.
 */
public class ChatActivity extends Activity {
	private String chatId;
	private int chatType;
	/**
	 * The adapter uses this list directly, so changes show after notifyDataSetChanged.
	 */
	private final List<String> lines = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public static void startChatActivity(Context context, int chatType, String chatId) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("chatType", chatType);
		intent.putExtra("chatId", chatId);
		// A context that is not an activity, such as the application, has no task to start into.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chatId = getIntent().getStringExtra("chatId");
		// A missing chatType defaults to 1, a single chat.
		chatType = getIntent().getIntExtra("chatType", 1);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
		listView.setAdapter(adapter);
		// Height 0 with weight 1 lets the list take the space the input and button leave.
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		final EditText input = new EditText(this);
		root.addView(input);
		Button send = new Button(this);
		send.setText(R.string.str_send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ChatEntity entity = new ChatEntity();
				// Each send gets a new GUID as its message id; filetype 0 marks it as text.
				entity.setMessageid(GUID.getGUID());
				entity.setChatid(chatId);
				entity.setChattype(chatType);
				entity.setFiletype(0);
				entity.setContent(input.getText().toString());
				entity.setFromid(OrgUserInfoDTO.getInstance().getUserId());
				entity.setDate(new Date());
				input.setText("");
				// The line is shown before the socket call, so it appears even when sending fails.
				lines.add(line(entity));
				adapter.notifyDataSetChanged();
				// The socket call runs off the main thread; errors are only printed.
				new Thread() {
					@Override
					public void run() {
						try {
							CCPSocketApi.getInstance(ChatActivity.this).sendMessage(entity);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		});
		root.addView(send);
		setContentView(root);
		// Loads the history for the current user and this chat, in the order the DAO returns it.
		for (ChatEntity entity : ChatContentDao.getInstance(this).findChatContents(OrgUserInfoDTO.getInstance().getUserId(), chatId)) {
			lines.add(line(entity));
		}
	}

	private String line(ChatEntity entity) {
		UserInfoDTO from = UserInfoDao.getInstance(this).getUserInfo(entity.getFromid());
		// Falls back to the raw sender id when the contact is not in UserInfoDao.
		return (from == null ? entity.getFromid() : from.getName()) + ": " + entity.getContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so messages that arrived while it was hidden count
		// as read once it shows again.
		SummaryDao.getInstance(this).updateMessageCount(OrgUserInfoDTO.getInstance().getUserId(), chatId, 0);
		NotifcationUtils.getInstance(this).clear(chatId);
		CCPAppinit.getInstance(this).notifyView();
	}
}
