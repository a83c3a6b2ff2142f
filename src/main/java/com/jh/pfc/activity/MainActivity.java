/*
 * Lists a company's platform messages and marks them read. startMainActivity passes appId, plus
 * appIMId and theme, which are unused here, and opens the screen in a new task so any context can
 * call it. onCreate flattens the item models of every stored message into one list and shows title
 * and content per row. It then updates the store and notifies the read listener. Both listeners
 * are static fields set by other parts; either may be null, and its notifications are then
 * skipped.
 */
package com.jh.pfc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.pfc.dao.MessageDao;
import com.jh.platformComponentInterface.Interface.IMessageListener;
import com.jh.platformComponentInterface.model.MessageItemModel;
import com.jh.platformComponentInterface.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's main screen: the messages of the company "appId", newest first (a long press
 * forwards one). Opening it marks them read; the messaging part's listeners are kept here for it.
 */
public class MainActivity extends Activity {
	public static IMessageListener.OnMsgForwardListener mMsgForwardListener;
	public static IMessageListener.OnMsgReadListener mMsgReadListener;

	public static void startMainActivity(Context context, String appId, String appIMId, int theme) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("appId", appId);
		intent.putExtra("appIMId", appIMId);
		intent.putExtra("theme", theme);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appId = getIntent().getStringExtra("appId");
		final List<MessageItemModel> items = new ArrayList<MessageItemModel>();
		// Items keep the store's newest-first message order, and items within one message keep
		// their model's order.
		for (MessageModel model : MessageDao.getInstance(this).findCompanyMessages(appId)) {
			items.addAll(model.getItemModels());
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<MessageItemModel>(this, android.R.layout.simple_list_item_2, android.R.id.text1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// simple_list_item_2 has text1 and text2. The adapter's toString text in text1 is
				// overwritten with the title.
				View v = super.getView(position, convertView, parent);
				((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
				((TextView) v.findViewById(android.R.id.text2)).setText(getItem(position).getContent());
				return v;
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (mMsgForwardListener != null) {
					mMsgForwardListener.onMsgForward(items.get(position));
				}
				// Returning true consumes the long press even when there is no forward listener,
				// so no click follows it.
				return true;
			}
		});
		setContentView(listView);
		// Marking read runs after the list is loaded, so this screen still shows every message.
		// The company's unread count drops to 0.
		MessageDao.getInstance(this).updateCompanyRead(appId);
		if (mMsgReadListener != null) {
			mMsgReadListener.onMsgRead();
			mMsgReadListener.onClearNotifcation();
			if (!items.isEmpty()) {
				// Sends the first item of the newest message as the new summary. This is skipped
				// when the company has no messages.
				mMsgReadListener.onUpdateSummary(items.get(0));
			}
		}
	}
}
