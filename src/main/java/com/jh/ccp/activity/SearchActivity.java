/*
 * Filters UserInfoDao's contacts on each text change and shows the matching names. found and names
 * stay aligned by index, so a clicked row maps to its user.
 */
package com.jh.ccp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jh.ccp.bean.UserInfoDTO;
import com.jh.ccp.dao.UserInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds contacts whose name holds the typed text; a click opens the single chat.
 */
public class SearchActivity extends Activity {
	private final List<UserInfoDTO> found = new ArrayList<UserInfoDTO>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		EditText input = new EditText(this);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, with the surrounding spaces trimmed.
				search(s.toString().trim());
			}
		});
		root.addView(input);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens chat type 1, using the user's id as the chat id.
				ChatActivity.startChatActivity(SearchActivity.this, 1, found.get(position).getUserId());
			}
		});
		root.addView(listView);
		setContentView(root);
	}

	private void search(String key) {
		// Both lists are rebuilt from scratch on each search.
		found.clear();
		names.clear();
		for (UserInfoDTO user : UserInfoDao.getInstance(this).findUsers()) {
			// Example: key "" matches nobody, and key "ab" matches the name "xaby". The match is
			// case-sensitive, and contacts with no name are skipped.
			if (key.length() > 0 && user.getName() != null && user.getName().contains(key)) {
				found.add(user);
				names.add(user.getName());
			}
		}
		// The adapter holds names itself, so it only needs the refresh signal.
		adapter.notifyDataSetChanged();
	}
}
