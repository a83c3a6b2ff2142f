/*
 * Shows rows gathered from whichever components answer its code, and its only link to them is
 * events posted through EventControler. On attach it announces itself and loads; load asks for
 * rows with a synchronous post, sorts them and redraws. Clicks, long clicks and incoming messages
 * each end in another event or another load. The rows list is shared with the adapter, so it
 * changes only on the UI thread, right before notifyDataSetChanged.
 */
package com.jh.publiccontact.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.publiccomtactinterface.ADMessageHandler;
import com.jh.publiccomtactinterface.MessageObserver;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.util.DateUtil;
import com.jh.publiccontact.view.HeaderView;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The contact list's "visitor messages": the entries the components answer for code, top ones
 * first, then newest. Click opens an entry, a long click sets it on top or deletes it; new
 * messages of the components refresh the list.
 */
public class VisitorMessageView extends ListView implements MessageObserver<NewlyContactsDto>, ADMessageHandler<NewlyContactsDto> {
	/**
	 * Sent in every posted event, so that only the components answering for this code react.
	 */
	private String code;
	/**
	 * The adapter is built on this very list, so load refills it in place instead of replacing it.
	 */
	private List<NewlyContactsDto> rows = new ArrayList<NewlyContactsDto>();
	private ArrayAdapter<NewlyContactsDto> adapter;

	public VisitorMessageView(Context context, String code) {
		super(context);
		this.code = code;
		adapter = new ArrayAdapter<NewlyContactsDto>(context, R.layout.cc_index_listview_item, R.id.tv_name, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				NewlyContactsDto dto = getItem(position);
				ContactGetVMItemDataEvent data = new ContactGetVMItemDataEvent(VisitorMessageView.this.code, dto);
				// Handlers fill the event during post; the fields read below keep their defaults
				// (0, null) when nobody answered.
				EventControler.getDefault().post(data);
				((HeaderView) view.findViewById(R.id.iv_header)).setImageResource(dto.getHeadsculpture(), data.getDefResId());
				((TextView) view.findViewById(R.id.tv_name)).setText(data.getNumber() > 0 ? data.getName() + " (" + data.getNumber() + ")" : data.getName());
				((TextView) view.findViewById(R.id.tv_msg_content)).setText(dto.getMsgContent());
				((TextView) view.findViewById(R.id.tv_date)).setText(DateUtil.formatDateTime(dto.getDate()));
				// The unread marker shows only while the row is unread.
				view.findViewById(R.id.iv_message).setVisibility(dto.isRead() ? View.GONE : View.VISIBLE);
				return view;
			}
		};
		setAdapter(adapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looking the row up in rows by position matches the adapter, because both use the
				// same list.
				EventControler.getDefault().postEventPro(new ContactVMItemClickEvent(VisitorMessageView.this.code, (Activity) getContext(), rows.get(position)));
			}
		});
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final NewlyContactsDto dto = rows.get(position);
				new AlertDialog.Builder(getContext()).setItems(new String[] { dto.isTop() ? "取消置顶" : "置顶", "删除" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Index 0 is the top toggle and index 1 is delete.
								if (which == 0) {
									dto.setTop(!dto.isTop());
									// The top time is stamped both when setting and when clearing
									// top, and the sort reads it only while the row is on top.
									dto.setTopTime(new Date());
									EventControler.getDefault().post(new ContactSetTopEvent(VisitorMessageView.this.code, dto));
								} else {
									EventControler.getDefault().post(new ContactDelVMItemEvent(VisitorMessageView.this.code, dto));
								}
								// Reloads after either choice, so the new order or the removed row
								// shows at once.
								load();
							}
						}).show();
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Posted on every attach, so a view attached again announces itself again and reloads.
		EventControler.getDefault().post(new ContactVisitorMessageInitEvent(code, this));
		load();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Posted before super, while the view is still attached.
		EventControler.getDefault().post(new ContactVisitorMessageDestroyEvent(code, this));
		super.onDetachedFromWindow();
	}

	@SuppressWarnings("unchecked")
	public void load() {
		rows.clear();
		// Every answer of the synchronous post is checked; answers that are not a List are
		// skipped, and lists from several handlers are joined.
		for (Object answer : EventControler.getDefault().postSync(new ContactGetLocalVMEvent(code, 0, getContext()))) {
			if (answer instanceof List) {
				rows.addAll((List<NewlyContactsDto>) answer);
			}
		}
		// Top rows come first. Within each group the newer row comes first, by topTime for top
		// rows and by date for the rest, so a row set on top later comes before one set on top
		// earlier. A row whose compared date is null counts as equal to any other.
		Collections.sort(rows, new Comparator<NewlyContactsDto>() {
			@Override
			public int compare(NewlyContactsDto a, NewlyContactsDto b) {
				if (a.isTop() != b.isTop()) {
					return a.isTop() ? -1 : 1;
				}
				Date da = a.isTop() ? a.getTopTime() : a.getDate();
				Date db = b.isTop() ? b.getTopTime() : b.getDate();
				return da == null || db == null ? 0 : db.compareTo(da);
			}
		});
		adapter.notifyDataSetChanged();
	}

	private void refresh() {
		// View.post runs load on the UI thread whatever thread delivered the message, so rows and
		// the adapter change only there.
		post(new Runnable() {
			@Override
			public void run() {
				load();
			}
		});
	}

	@Override
	public boolean onMessage(List<NewlyContactsDto> messages) {
		refresh();
		// The list is reloaded whatever the messages hold, and false is returned in every case.
		return false;
	}

	@Override
	public void hasMessage(NewlyContactsDto message) {
		refresh();
	}
}
