/*
 * Lists every stored contact except the given members, each with a checkbox. On OK it joins the
 * members and the checked contacts into a JSON array and checks the size against the group limit.
 * It then sends createGroup on a new thread and finishes with RESULT_OK.
 */
package com.jh.ccp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jh.ccp.CCPAppinit;
import com.jh.ccp.bean.UserInfoDTO;
import com.jh.ccp.dao.UserInfoDao;
import com.jh.ccp.message.protocol.CCPSocketApi;
import com.pelmedor.commonlib.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the members of a new group chat (the users of "contact_list" are already in it, up to the
 * group maximum) and asks the chat server to create the group; its chat then shows in the list.
 */
public class DeptListActivity extends Activity {
	private final List<UserInfoDTO> users = new ArrayList<UserInfoDTO>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be present, because the loop below calls contains on it.
		final ArrayList<String> members = getIntent().getStringArrayListExtra("contact_list");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		List<String> names = new ArrayList<String>();
		for (UserInfoDTO user : UserInfoDao.getInstance(this).findUsers()) {
			// Members are left out of users as well, so row i of the list is users.get(i).
			if (!members.contains(user.getUserId())) {
				users.add(user);
				names.add(user.getName());
			}
		}
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button ok = new Button(this);
		ok.setText(R.string.str_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final JSONArray group = new JSONArray(members);
				StringBuilder name = new StringBuilder();
				for (int i = 0; i < users.size(); i++) {
					if (listView.isItemChecked(i)) {
						group.put(users.get(i).getUserId());
						// The group name is the checked names joined by "、"; existing members add
						// nothing to it.
						name.append(name.length() == 0 ? "" : "、").append(users.get(i).getName());
					}
				}
				int max = CCPAppinit.getInstance(DeptListActivity.this).getGroupMax();
				// Example with max 5: one member and nothing checked gives 1, which is refused;
				// four members and two checked gives 6, which is also refused. A max of 0 sets no
				// upper bound.
				if (group.length() < 2 || (max > 0 && group.length() > max)) {
					Toast.makeText(DeptListActivity.this, R.string.str_toast_add_faild, Toast.LENGTH_SHORT).show();
					return;
				}
				final String groupName = name.toString();
				new Thread() {
					@Override
					public void run() {
						try {
							CCPSocketApi.getInstance(DeptListActivity.this).createGroup(groupName, group);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
				// Finishes at once, without waiting for the server to answer.
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
		root.addView(ok);
		setContentView(root);
	}
}
