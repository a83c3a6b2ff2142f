/*
 * Builds and shows the notification for each incoming advertise message. NotificationUtilAdviews
 * holds the shared state: the queue of pending MessageBody items and the current intoType.
 * setNotification chooses the next intoType from the previous one, the new message and the last
 * queued message. It appends the message and builds a target Intent for that type. Type 8 is
 * wrapped as a broadcast PendingIntent to RedPacketReceiver; every other type opens an activity
 * directly. getStartRedPacketInstent, setSingleContactNotify and advertiseToMessagebody are
 * helpers to this one path.
 */
package com.jh.contactredpapercomponent.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.component.getImpl.ImplerControl;
import com.jh.contactredpapercomponent.activity.AdvertisiterChatActivity;
import com.jh.contactredpapercomponent.activity.AdvertisiterListActivity;
import com.jh.contactredpapercomponent.broadcast.RedPacketReceiver;
import com.jh.contactredpapercomponentinterface.model.AdvertiseMessageDto;
import com.jh.publiccomtactinterface.model.ContactDTO;
import com.jh.publiccomtactinterface.model.ExtraContent;
import com.jh.publiccomtactinterface.model.MessageBody;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.util.AdvertiseSetting;
import com.jh.publiccontact.util.NotificationUtilAdviews;
import com.jh.redpaperinterface.constants.RedpaperConstants;
import com.jh.redpaperinterface.interfaces.IStartRedPaperHtml;
import com.jh.util.GsonUtil;
import com.jh.util.LogUtil;

import java.util.List;

/**
 * 红包消息的通知栏管理
 *
 */
public class RedPaperNotificationManager {

	public static RedPaperNotificationManager instance;

	public static RedPaperNotificationManager getInstance() {
		if (instance == null) {
			synchronized (RedPaperNotificationManager.class) {
				if (instance == null) {
					instance = new RedPaperNotificationManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Holds the class name of the platform home activity. It is read from AdvertiseSetting on the
	 * first type 6 notification and reused afterwards.
	 */
	private String mainContactActivity;
	
	/**
	 * 设置红包消息通知详情
	 * @param ad
	 */
	public void setNotification(AdvertiseMessageDto ad){
		NotificationUtilAdviews.getInstance().init();
		// A message without an app id is stamped with this app's id before it is converted and
		// stored.
		if (TextUtils.isEmpty(ad.getUserAppid())){
			ad.setUserAppid(AppSystem.getInstance().getAppId());
		}
		String userName = ad.getUserName();
		List<MessageBody> bodys = NotificationUtilAdviews.getInstance().getNotificationChatMsgList();//通知栏消息列表
		MessageBody oldMessage = new MessageBody();
		// With no queued message, oldMessage stays an empty MessageBody. The comparisons below
		// then run against its default source, fromid and id.
		if (bodys.size() > 0){
			oldMessage = bodys.get(bodys.size() - 1);
		}
		int oldIntoType = NotificationUtilAdviews.getInstance().getIntoType();
		int intoType;
		
		// 3-单一营销，4-红包列表，6-平台，7-红包助手列表，8-大红包
		if (oldIntoType == -1){//起始执行
			if ("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(ad.getSceneType()) && ad.getType() == 20){
				intoType = 8;
			} else if ("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(ad.getSceneType())){
				intoType = 3;//单一营销
			} else {
				intoType = 6;//平台
			}
		} else if (oldIntoType == 8){
			if (!"20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(ad.getSceneType())){
				intoType = 6;
			} else if ("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(ad.getSceneType()) && ad.getType() != 20){
				intoType = 6;//平台
			} else {
				intoType = oldIntoType;
			}
		} else if(oldIntoType == 3) {
			if(!"20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(ad.getSceneType())){
				intoType = 6;//平台
			} else if (ad.getUserStatus() != oldMessage.getSource()) {
				intoType = 6;//平台
			} else if (!ad.getFromid().equals(oldMessage.getFromid())) {//不是同一个用户就进入列表
				if (ad.getUserStatus() == 1){
					String toADUserId = ad.getToADUserId();
					if (toADUserId != null && !toADUserId.equals(oldMessage.getId())){
						intoType = 7;
					} else {
						intoType = 3;
					}
				} else if (ad.getUserStatus() == 0){
					intoType = 4;
				} else {
					intoType = oldIntoType;
				}
			} else {
				intoType = oldIntoType;
			}
		} else if (oldIntoType == 4){
			if (!"20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(ad.getSceneType())){
				intoType = 6;
			} else if (ad.getUserStatus() != oldMessage.getSource()){
				intoType = 6;
			} else {
				intoType = oldIntoType;
			}
		} else if (oldIntoType == 7){
			if (!"20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(ad.getSceneType())){
				intoType = 6;
			} else if (ad.getUserStatus() != oldMessage.getSource()){
				intoType = 6;
			} else {
				intoType = oldIntoType;
			}
		} else {
			// 6, and any unknown value, map to 6, so this method never leaves 6.
			intoType = 6;
		}
		
		// The new type is stored before the intent is built, so the next call compares against it.
		NotificationUtilAdviews.getInstance().setIntoType(intoType);
		MessageBody messageBody = advertiseToMessagebody(ad);
		// The new message is appended before counting, so numberMessage includes it. The first
		// message gives 1 and gets single-message text.
		bodys.add(messageBody);
		
		
		PendingIntent mPendingIntent = null;//启动延期Intent
		Intent mIntent = null;//通知的Intent
		String content = "";//通知的内容
		String title = userName;//通知的标题
		int numberMessage = bodys.size();
		ContactDTO contactDTO = new ContactDTO();
		switch (intoType) {
		// 4 and 7 open the same list activity. They differ only in user_status and scene name,
		// mirroring the two rows built for the message center.
		case 4:
			title = "新消息";
			content = "您有"+numberMessage+"条新消息";
			mIntent = new Intent();
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.putExtra("user_status", 0);
			try {
				mIntent.setClass(AppSystem.getInstance().getContext(), AdvertisiterListActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra("scene_type", "20e19515-81a9-4e43-9c62-5fb3dd4e3895");
				mIntent.putExtra("scene_name", "红包");
				mIntent.putExtra("fromType", 1);
			} catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 7:
			title = "新消息";
			content = "您有"+numberMessage+"条新消息";
			mIntent = new Intent();
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.putExtra("user_status", 1);
			try {
				mIntent.setClass(AppSystem.getInstance().getContext(), AdvertisiterListActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra("scene_type", "20e19515-81a9-4e43-9c62-5fb3dd4e3895");
				mIntent.putExtra("scene_name", "红包助手");
				mIntent.putExtra("fromType", 1);
			} catch(Exception e){
				e.printStackTrace();
			}
			break;
		// Opens the chat with this sender. The ContactDTO carries sender, message and target ids.
		case 3:
			contactDTO.setName(ad.getUserName());
			contactDTO.setUrl(ad.getIconPath());
			contactDTO.setUserid(ad.getFromid());
			contactDTO.setMsgId(ad.getMsgid());
			contactDTO.setSceneType(ad.getSceneType());
			contactDTO.setUserAppId(ad.getUserAppid());
			contactDTO.setToADUserId(ad.getToADUserId());
			mIntent = new Intent();
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.putExtra("scene_type", ad.getSceneType());
			mIntent.putExtra("fromType", 1);
			mIntent.putExtra("ContactDTO", contactDTO);
			mIntent.putExtra("user_status", ad.getUserStatus());
			try {
				mIntent.setClass(AppSystem.getInstance().getContext(), AdvertisiterChatActivity.class);
			} catch(Exception e){
				e.printStackTrace();
			}
			if (numberMessage > 1){
				content = "您有"+numberMessage+"条新消息";
			} else {
				content = setSingleContactNotify(ad);
			}

			// An empty sender name falls back to "红包" for the title.
			if (TextUtils.isEmpty(userName)){
				userName = "红包";
			}
			title = userName;
			break;
			
		case 8:
			// The red-packet intent may be null when the red-paper component provides no
			// implementation.
			mIntent = getStartRedPacketInstent(ad.getFromid(), "notice");
			if (TextUtils.isEmpty(title)){
				title = "您有一个大红包";
			}
			if (numberMessage > 1){
				content = "您有"+numberMessage+"条新消息";
				title = "新消息";
			} else {
				content = ad.getReceiveMsgbody();
			}
			break;
		case 6:
			try {
				mIntent = new Intent();
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// If the stored class name is unknown, Class.forName throws and the intent is
				// left without a target class.
				if(TextUtils.isEmpty(mainContactActivity))
					mainContactActivity = AdvertiseSetting.getInstance().getMsgHomePaper();
				Class<?> activityClass = Class.forName(mainContactActivity);
				mIntent.setClass(AppSystem.getInstance().getContext(), activityClass);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// With more than one queued message, the title becomes a generic new-message line. A
			// single message falls back to "手机网友" when its sender name is empty.
			if (numberMessage > 1){
				content = "您有"+numberMessage+"条新消息";
				title = "新消息";
			} else {
				content = setSingleContactNotify(ad);
			}
			if (TextUtils.isEmpty(title)){
				title = "手机网友";
			}
			break;

		default:
			break;
		}
		
		// Type 8 goes through a broadcast. RedPacketReceiver gets the red-packet intent plus a
		// NewlyContactsDto session built from this message, instead of the activity being opened
		// directly.
		if (intoType == 8){
			try {
				Intent intent = new Intent(AppSystem.getInstance().getContext(), RedPacketReceiver.class);
				intent.setAction("com.jh.NOTIFY_CLICK_BROADCAST");
				intent.putExtra("start_red_packet", mIntent);
				NewlyContactsDto session = new NewlyContactsDto();
				session.setLoginUserId(ad.getLoginUserId());
				session.setOthersideuserid(ad.getFromid());
				session.setUserStatus(ad.getUserStatus());
				session.setSceneType("20e19515-81a9-4e43-9c62-5fb3dd4e3895");
				session.setDate(ad.getDate());
				intent.putExtra("session", session);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot, so each
				// notification replaces the previous one's extras.
				mPendingIntent = PendingIntent.getBroadcast(AppSystem.getInstance().getContext(), 0,
						intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			} catch(Exception e){
				e.printStackTrace();
			}
		} else {
			mPendingIntent = PendingIntent.getActivity(AppSystem.getInstance().getContext(), 0,
					mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		
		NotificationUtilAdviews.getInstance().setPendingIntent(mPendingIntent);
		NotificationUtilAdviews.getInstance().showNotification(content, title, "precision_message", mIntent);
	}
	
	
	
	/**
	 * Resolves IStartRedPaperHtml through ImplerControl. When no implementation is found, the
	 * lookup is logged and null is returned, so callers must accept a null intent.
	 */
	public Intent getStartRedPacketInstent(String fromUserId, String from){
		Intent intent = null;
		Context context = AppSystem.getInstance().getContext();
		IStartRedPaperHtml impl = (IStartRedPaperHtml) ImplerControl.getInstance().getImpl(RedpaperConstants.REDPAPERCOMPONENTNAME, "IStartRedPaperHtml",null);
		if (impl != null){
			intent = impl.getStartRedPaperHtmlInstent(context, fromUserId, from);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else{
			LogUtil.println("--ContactReflection.java setRootActivity error ");
		}
		return intent;
	}
	
	
	
	/**
	 * 对单一营销的通知文案选择
	 * @return
	 */
	private String setSingleContactNotify(AdvertiseMessageDto ad){
		// Types 2, 3, 82, 83 and 84 map to fixed placeholders. Any other type uses the received
		// body. If that is empty, it uses the text of the first content element, and if that is
		// empty too, the image placeholder. That last path needs a non-empty content list.
		String content = "";
		if (ad.getType() == 2){
			content = "[语音]";
		} else if (ad.getType() == 3 || ad.getType() == 82 || ad.getType() == 83){
			content = "[图片]";
		} else if (ad.getType() == 84){
			content = "[名片]";
		} else {
			if (!TextUtils.isEmpty(ad.getReceiveMsgbody())){
				content = ad.getReceiveMsgbody();
			} else {
				AdvertiseMessageDto.MessageDetal ms = ad.getContent().get(0);
				if (!TextUtils.isEmpty(ms.getText())){
					content = ms.getText();
				} else {
					content = "[图片]";
				}
			}
		}
		return content;
	}
	
	/**
	 * Source stores userStatus and id stores toADUserId. setNotification reads both back from the
	 * last queued body when choosing the next type. The date must be non-null, and the content
	 * list must have a first element.
	 */
	private MessageBody advertiseToMessagebody(AdvertiseMessageDto ad){
		
		MessageBody messageBody = new MessageBody();
		
		messageBody.setType(ad.getType());
		messageBody.setFromid(ad.getFromid());
		messageBody.setSquareId(ad.getSquareId());
		messageBody.setSquareAppid(ad.getSquareAppId());
		messageBody.setSquareName(ad.getSquareName());
		messageBody.setMessage(ad.getReceiveMsgbody());
		messageBody.setUserName(ad.getUserName());
		messageBody.setIconPath(ad.getIconPath());
		messageBody.setMsgId(ad.getMsgid());
		messageBody.setSoundtime(ad.getSoundtime());
		messageBody.setDate(ad.getDate().getTime());
		messageBody.setSceneType(ad.getSceneType());
		messageBody.setUserAppid(ad.getUserAppid());
		messageBody.setSource(ad.getUserStatus());
		messageBody.setId(ad.getToADUserId());
		ExtraContent extraContent = new ExtraContent();
		extraContent.setExtraData(GsonUtil.format(ad.getContent().get(0)));
		messageBody.setContent(extraContent);
		
		return messageBody;
	}
	
}
