/*
 * Lists the current user's chat summaries as titles, in sorted order. A tap copies the target
 * chat's id and type into every entity of "LIST" and sends them one by one on a new thread.
 */
package com.jh.ccp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jh.ccp.bean.ChatEntity;
import com.jh.ccp.bean.MessageSummary;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.dao.SummaryDao;
import com.jh.ccp.message.protocol.CCPSocketApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Forwards the messages of "LIST" to a recent chat the user picks (the platform's own chat is not
 * offered), then closes.
 */
public class RecentContactsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		@SuppressWarnings("unchecked")
		final ArrayList<ChatEntity> entities = (ArrayList<ChatEntity>) getIntent().getSerializableExtra("LIST");
		final List<MessageSummary> chats = new ArrayList<MessageSummary>();
		List<String> titles = new ArrayList<String>();
		List<MessageSummary> summarys = SummaryDao.getInstance(this).findMessageSummarys(OrgUserInfoDTO.getInstance().getUserId());
		// MessageSummary sorts top chats first, then the newest first.
		Collections.sort(summarys);
		for (MessageSummary s : summarys) {
			// This one fixed chat id is never offered.
			if (!s.getChatid().equals("0z0z0z0z0z0z0z0z0zz0z0z0z")) {
				chats.add(s);
				// chats and titles grow together, so a list position indexes chats.
				titles.add(s.getChatTitle() == null ? s.getChatid() : s.getChatTitle());
			}
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final MessageSummary target = chats.get(position);
				new Thread() {
					@Override
					public void run() {
						try {
							// Entities are changed in place; an exception stops the sends that
							// remain.
							for (ChatEntity entity : entities) {
								entity.setChatid(target.getChatid());
								entity.setChattype(target.getChattype());
								CCPSocketApi.getInstance(RecentContactsActivity.this).sendMessage(entity);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				// The screen closes without waiting for the sends.
				finish();
			}
		});
		setContentView(listView);
	}
}
