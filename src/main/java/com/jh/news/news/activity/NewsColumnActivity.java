/*
 * Shows one news column. start passes the part id and name as extras, and onCreate keeps the
 * stored messages of appType 1 whose firstPartId or partId equals that id, listing their titles
 * under the column name. A tap opens NewsContentActivity for the tapped message, relying on the
 * news and titles lists holding the same items in the same order.
 */
package com.jh.news.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.news.com.message.AppMessage;
import com.jh.news.news.db.NewsMessageDBHelper;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯栏目: the column name and the news of the column that the app has been pushed, newest first;
 * a click opens the news.
 */
public class NewsColumnActivity extends Activity {

	public static void start(Context context, String partId, String partName) {
		context.startActivity(new Intent(context, NewsColumnActivity.class).putExtra("partId", partId).putExtra("partName",
				partName));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String partId = getIntent().getStringExtra("partId");
		final String partName = getIntent().getStringExtra("partName");
		final List<AppMessage> news = new ArrayList<AppMessage>();
		List<String> titles = new ArrayList<String>();
		for (String json : NewsMessageDBHelper.getInstance().getNewsMessages(null)) {
			AppMessage message = GsonUtil.parseMessage(json, AppMessage.class);
			// For part id p1, a message with firstPartId p1 and partId p2 is kept, while one of
			// appType 2 is dropped; without a partId extra nothing is kept.
			if (message.getAppType() == 1 && partId != null
					&& (partId.equals(message.getFirstPartId()) || partId.equals(message.getPartId()))) {
				news.add(message);
				titles.add(message.getTitle());
			}
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setText(partName);
		name.setTextSize(18);
		root.addView(name);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppMessage message = news.get(position);
				// Passes the screen's column name and the literal source "column", together with
				// the message's own part id.
				startActivity(NewsContentActivity.getIntentDetail(NewsColumnActivity.this, message.getBizId(), partName, "column",
						message.getTitle(), message.getPartId(), message.getDetailUrl(), message.getShareUrl()));
			}
		});
		// A height of 0 with weight 1 lets the list fill the space the name leaves.
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}
}
