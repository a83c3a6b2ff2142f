/*
 * Rows are built in load. It clears the list, adds MessageCenterApp.HANDED, then posts
 * MessageCenterQueryDataEvent synchronously with one empty group per business code. It adds every
 * list from each Map answer and sorts the result newest first. The activity registers on the event
 * bus in onCreate and unregisters in onDestroy, posting init and destroy events around that, and
 * it reloads whenever a MessageNotifyEvent arrives on the main thread. Clicks and deletes go out
 * as events carrying the row's businessJson.
 */
package com.jh.mcshellComponent.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponent.MessageCenterApp;
import com.jh.messagecentercomponentinterface.event.BusinessMessageClickEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterDeleteEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterDestroyEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterInitEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterQueryDataEvent;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.messagecentercomponentinterface.model.BusinessGroupDTO;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.publiccontact.util.DateUtil;
import com.jh.publiccontact.view.AlertView;
import com.jh.publiccontact.view.HeaderView;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message centre: one list of the rows that the business components answer for their codes
 * and of the rows handed to it (news), newest first. A click goes to the component of the row; a
 * delete too, unless the row was handed.
 */
public class ShellActivity extends Activity {
	/**
	 * Identifies this screen in every event it posts.
	 */
	public static final String CODE = "messageCenter";
	/**
	 * load builds one query group for each of these codes.
	 */
	private static final String[] BUSINESS_CODES = { "precision_message", "members_message", "weiChatSingleMsg", "weiChatGroupMsg" };
	/**
	 * Backs the adapter directly: load changes it in place and then notifies, so the field must
	 * not be reassigned.
	 */
	private List<BusinessMessageDTO> rows = new ArrayList<BusinessMessageDTO>();
	private ArrayAdapter<BusinessMessageDTO> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("消息中心");
		ListView list = new ListView(this);
		// The base adapter fills tv_name with the row's toString, which getView then overwrites
		// with the message name.
		adapter = new ArrayAdapter<BusinessMessageDTO>(this, R.layout.cc_index_listview_item, R.id.tv_name, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				BusinessMessageDTO row = getItem(position);
				((HeaderView) view.findViewById(R.id.iv_header)).setImageResource(null, row.getDefaultId());
				((TextView) view.findViewById(R.id.tv_name)).setText(row.getMessageName());
				((TextView) view.findViewById(R.id.tv_msg_content)).setText(row.getMessageContent());
				((TextView) view.findViewById(R.id.tv_date)).setText(DateUtil.formatDateTime(new Date(row.getMessageTime())));
				// The iv_message image is hidden for every row.
				view.findViewById(R.id.iv_message).setVisibility(View.GONE);
				return view;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the row's businessJson and this activity; the list itself is not changed.
				EventControler.getDefault().postEventPro(new BusinessMessageClickEvent(CODE, rows.get(position).getBusinessJson(), ShellActivity.this));
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final BusinessMessageDTO row = rows.get(position);
				AlertView alert = new AlertView(ShellActivity.this);
				alert.setTitle(R.string.str_delete);
				alert.setContent("确认删除该消息吗?");
				alert.setOnConfirmListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A handed row is removed from HANDED and no event is sent; any other row
						// leaves the list only if postEventPro returns true, so a false answer
						// keeps it shown.
						if (MessageCenterApp.HANDED.remove(row)
								|| EventControler.getDefault().postEventPro(new MessageCenterDeleteEvent(CODE, row.getBusinessJson()))) {
							rows.remove(row);
							adapter.notifyDataSetChanged();
						}
					}
				});
				alert.show();
				return true;
			}
		});
		setContentView(list);
		// Registration comes before the init event and the first load; onDestroy undoes both in
		// reverse order.
		EventControler.getDefault().register(this);
		EventControler.getDefault().post(new MessageCenterInitEvent(CODE));
		load();
	}

	@SuppressWarnings("unchecked")
	private void load() {
		// Keys are the business codes, each with a new empty group.
		Map<String, BusinessGroupDTO> groups = new HashMap<String, BusinessGroupDTO>();
		for (String code : BUSINESS_CODES) {
			groups.put(code, new BusinessGroupDTO(code));
		}
		rows.clear();
		// Handed rows go in first; the sort below mixes them with component rows by time.
		rows.addAll(MessageCenterApp.HANDED);
		// postSync collects every subscriber's answer; answers that are not Maps are skipped, and
		// a Map's keys are not read.
		for (Object answer : EventControler.getDefault().postSync(new MessageCenterQueryDataEvent(CODE, groups))) {
			if (answer instanceof Map) {
				for (List<BusinessMessageDTO> list : ((Map<String, List<BusinessMessageDTO>>) answer).values()) {
					rows.addAll(list);
				}
			}
		}
		// Descending by messageTime: times 300, 100, 200 become 300, 200, 100; Long.compare avoids
		// the overflow that subtracting could cause.
		Collections.sort(rows, new Comparator<BusinessMessageDTO>() {
			@Override
			public int compare(BusinessMessageDTO a, BusinessMessageDTO b) {
				return Long.compare(b.getMessageTime(), a.getMessageTime());
			}
		});
		// One notify after clearing, filling and sorting keeps the adapter in step with rows.
		adapter.notifyDataSetChanged();
	}

	/**
	 * New messages of a component: the list is asked again.
	 */
	public void onEventMainThread(MessageNotifyEvent event) {
		// Runs the whole load again, replacing every row.
		load();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once unregistered, no further notifications reach this finished screen before the
		// destroy event goes out.
		EventControler.getDefault().unregister(this);
		EventControler.getDefault().post(new MessageCenterDestroyEvent(CODE));
	}
}
