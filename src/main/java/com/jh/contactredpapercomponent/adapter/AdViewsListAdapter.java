/*
 * Backs a list view of recent red-packet and advert contacts, each row showing a name, a time, a
 * one-line preview, an unread marker and a head image. All rows live in one list that every
 * mutator re-sorts with AdvertisiterComparator before asking the view to redraw, and getView reads
 * that list by position. Bracketed text previews are turned into face images by a task on the
 * ConcurrenceExcutor. The task stores the result on the entry itself and posts a redraw through
 * the Handler, so the next bind shows the converted text.
 */
package com.jh.contactredpapercomponent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.contactredpapercomponent.util.AdvertisiterComparator;
import com.jh.exception.JHException;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.util.DateUtil;
import com.jh.publiccontact.util.FaceConversionUtil;
import com.jh.publiccontact.view.HeaderView;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdViewsListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Adapter-owned rows, re-sorted after every insert, replace or delete, so an entry's position
	 * can change on any update.
	 */
	private ArrayList<NewlyContactsDto> list = new ArrayList<NewlyContactsDto>();
	private ConcurrenceExcutor mExcutor = new ConcurrenceExcutor(10);
	private AdvertisiterComparator mComparator;
	/**
	 * Bound to the looper of the thread that constructs the adapter; toSpannableString uses it to
	 * bring the redraw back from the background task.
	 */
	private Handler mHandler = new Handler();
    private Context mContext;
	
    public AdViewsListAdapter(Context context) {
    	this.mContext = context;
		mInflater = LayoutInflater.from(context);
		mComparator = new AdvertisiterComparator();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, not stable per entry, because the list is re-sorted on each
		// change.
		return position;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// Only fresh rows inflate and look up their child views; recycled rows reuse the holder
		// kept in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.cc_index_listview_item,null);
			holder.header = (HeaderView) convertView
					.findViewById(R.id.iv_header);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvMsgContent = (TextView) convertView.findViewById(R.id.tv_msg_content);
			holder.message = (ImageView) convertView.findViewById(R.id.iv_message);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewlyContactsDto contactDTO = list.get(position);
		String name = contactDTO.getName();
		// Falls back to a fixed title when the entry has no name.
		holder.name.setText(TextUtils.isEmpty(name)?"红包消息":name);
		holder.date.setText(DateUtil.formatDateTime(contactDTO.getDate()));
		String img = contactDTO.getImg();
		String adSound = contactDTO.getSound();
		String adUrl = contactDTO.getUrl();
		String msgContent = contactDTO.getMsgContent();
		
		// Preview priority is image placeholder, then text, then voice placeholder, then URL, else
		// empty; an entry with both an image and text shows only the image placeholder.
		if (!TextUtils.isEmpty(img)) {
			holder.tvMsgContent.setText("[图片]");
		} else if (!TextUtils.isEmpty(msgContent)) {
			// Bracketed text may hold face codes. The first bind shows the plain text and schedules
			// the conversion; the refresh rebinds the row with the faces.
			if(msgContent.contains("[") && msgContent.contains("]")){
				// A null span means no conversion has finished yet, so each bind before the task
				// completes schedules another conversion for the same entry.
				if(contactDTO.getSpannableString() == null){
					holder.tvMsgContent.setText(msgContent);
					toSpannableString(contactDTO);
				}else{
					holder.tvMsgContent.setText(contactDTO.getSpannableString());
				}
			}else{
				holder.tvMsgContent.setText(msgContent);
			}
		} else if(!TextUtils.isEmpty(adSound)) {
			holder.tvMsgContent.setText("[语音]");
		} else if(!TextUtils.isEmpty(adUrl)){
			holder.tvMsgContent.setText(adUrl);
		} else{
			// Cleared explicitly because a recycled row would otherwise keep the previous entry's
			// preview.
			holder.tvMsgContent.setText("");
		}
		boolean isRead = contactDTO.isRead();
		// The unread marker shows only for entries not yet read.
		holder.message.setVisibility(isRead ? View.GONE : View.VISIBLE);
		
		setUserHead(holder,contactDTO);
		return convertView;
	}

	public static class ViewHolder {
		private HeaderView header;
		private TextView date;
		private TextView name;
		private TextView tvMsgContent;
		private ImageView message;
	}
	
	public List<NewlyContactsDto> getList(){
		// Shallow copy: callers can't resize or reorder the adapter's list, but the entries
		// themselves are shared.
		return (ArrayList<NewlyContactsDto>)list.clone();
	}

	/**
	 * An index of -1 appends; any other index replaces that slot and must be in range. After the
	 * re-sort the entry may no longer sit at that index.
	 */
	public void notifyAddChatData(NewlyContactsDto dto,int index) {
		if(index==-1){
			list.add(dto);
		}else{
			list.set(index, dto);
		}
		Collections.sort(list, mComparator);
        notifyDataSetChanged();
	}
	
	/**
	 * Replaces every row; a null list leaves the adapter empty.
	 */
	public void notifyAddChatData(List<NewlyContactsDto> dtos){
		list.clear();
		if(dtos!=null){
			list.addAll(dtos);
		}
		Collections.sort(list, mComparator);
        notifyDataSetChanged();
	}

	public void notifyDelData(NewlyContactsDto dto) {
		// Removes the first entry equal to dto; if none matches, the list is unchanged but the
		// view still redraws.
		list.remove(dto);
		Collections.sort(list, mComparator);
        notifyDataSetChanged();
	}

	private void setUserHead(final ViewHolder holder,final NewlyContactsDto contactDTO) {
		String url = contactDTO.getHeadsculpture();
		int resId = R.drawable.cc_user_header;
		// Message type 20 swaps the user drawable for the red-packet drawable as the resource
		// passed along with the head image URL.
		if(contactDTO.getMsgType() == 20){
			resId = R.drawable.cc_red_packet;
		}
		holder.header.setImageResource(url, resId);
	}
	
	private void toSpannableString(final NewlyContactsDto dto){
		// Runs off the UI thread and writes the span onto the shared dto; the adapter itself is
		// notified only through the handler.
		mExcutor.appendTask(new BaseTask() {
			@Override
			public void doTask() throws JHException {
				// Reads the text when the task runs, not when the row was bound.
				String text = dto.getMsgContent();
				dto.setSpannableString(FaceConversionUtil.getInstace().getExpressionString(mContext,text));
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		});
	}
}
