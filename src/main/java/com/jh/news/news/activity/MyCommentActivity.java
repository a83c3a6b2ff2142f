/*
 * Lists the stored news messages for the current user as plain text rows, in the order
 * NewsMessageDBHelper returns them. Each JSON is parsed as an AppMessage and shown by its content,
 * or by its title when the content is null. The list view is built in code, and its rows have no
 * click handler.
 */
package com.jh.news.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jh.common.bean.ContextDTO;
import com.jh.news.com.message.AppMessage;
import com.jh.news.news.db.NewsMessageDBHelper;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论: the comments, replies and praise pushed to the current user, newest first.
 */
public class MyCommentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> rows = new ArrayList<String>();
		for (String json : NewsMessageDBHelper.getInstance().getNewsMessages(ContextDTO.getCurrentUserId())) {
			AppMessage message = GsonUtil.parseMessage(json, AppMessage.class);
			String text = message.getContent() != null ? message.getContent() : message.getTitle();
			// a merged count carries no text of its own
			if (text != null) {
				rows.add(text);
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		setContentView(list);
	}
}
