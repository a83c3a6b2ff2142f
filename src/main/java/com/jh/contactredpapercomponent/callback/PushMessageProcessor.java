/*
 * Takes generic push packets whose items are JSON objects with a Code field and handles the
 * advertising ones. handleMessage(MessagePacket) records the current user, walks the packet's
 * messages and removes each item that handleMsgItem reports as handled. "AdJQYX" items update the
 * cached ad name, icon and read flags and go to MessageManager. "AdDividend" items are stored as
 * type-20 messages and passed to PrecisionMessageHandler.handleMessage(MessageBody). Both item
 * handlers read the send time straight from the native packet by its id.
 */
package com.jh.contactredpapercomponent.callback;

import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.contactredpapercomponent.db.AdvertisiterDBOperator;
import com.jh.contactredpapercomponentinterface.model.AdvertiseMessageDto;
import com.jh.exception.JHException;
import com.jh.publiccomtactinterface.model.ChatMsgEntity;
import com.jh.publiccomtactinterface.model.MessageBody;
import com.jh.publiccontact.db.SceneDBHelper;
import com.jh.publiccontact.interfaces.IContactMessageHandler;
import com.jh.publiccontact.util.AdvertiseSetting;
import com.jh.publiccontact.util.CCCommonUtils;
import com.jh.socketc.jni_socket_api;
import com.jh.util.GsonUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用消息的收到后的处理，主要是广告业务等消息的处理，非用户发出来的消息
 */
public class PushMessageProcessor implements IContactMessageHandler {

	private static PushMessageProcessor instance = new PushMessageProcessor();
	private ConcurrenceExcutor mExcutor;
	private AdvertiseSetting setting;
	/**
	 * Set at the start of each handleMessage(MessagePacket) call and read by both item handlers,
	 * so they rely on being called from there.
	 */
	private String currentUserId;
	
	public static PushMessageProcessor getInstance(){
		return instance;
	}
	
	
	public PushMessageProcessor(){
		setting = AdvertiseSetting.getInstance();
		mExcutor = new ConcurrenceExcutor(5);
	}
	
	@Override
	public void handleMessage(MessagePacket message) {
		List<JHMessage> msgs;
		if (message != null && message.getMessages() != null
				&& message.getMessages().size() > 0) {
			msgs = message.getMessages();
		} else {
			return;
		}
		// Captured before the loop so every item in the packet uses the same user id.
		currentUserId = ContextDTO.getCurrentUserId();
		long packId = message.getPacketId();
		for (Iterator<JHMessage> iterator = msgs.iterator(); iterator.hasNext();) {
			JHMessage messageItem = iterator.next();
			if(TextUtils.isEmpty(messageItem.getContent()))  continue;
			boolean hasHandle = handleMsgItem(packId,messageItem);
			if(hasHandle){
				// Handled items are taken out of the packet's own list through the iterator,
				// avoiding a ConcurrentModificationException, so only unhandled items remain in it
				// afterwards.
				iterator.remove();
			}
		}
	}
	
	private boolean handleMsgItem(final long packId,JHMessage messageItem){
		boolean hasHandle = false;
		try{
			JSONObject object = new JSONObject(messageItem.getContent());
			if(object.has("Code")){
				String code = object.getString("Code");
				if(TextUtils.isEmpty(code)){
					return hasHandle;
				}
				// Codes compare case-insensitively; any other code, or a missing or empty Code,
				// leaves the item unhandled.
				if(code.equalsIgnoreCase("AdJQYX")){
					handleJQYXMsg(packId,object);
					// Set only after the handler returns, so an item whose handler throws a
					// JSONException stays in the packet.
					hasHandle = true;
				} else if (code.equalsIgnoreCase("AdDividend")){
					handleRedPacketMsg(packId,object);
					hasHandle = true;
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return hasHandle;
	}
	
	private void handleRedPacketMsg(long packId, JSONObject object) throws JSONException {
		String content = object.getString("Content");
		if(TextUtils.isEmpty(content)) return;
		String sendtime = jni_socket_api.GetCommand(packId, "sendtime");
		Date parseDate = CCCommonUtils.parseDate(sendtime);
		MessageBody msgBody = GsonUtil.parseMessage(content, MessageBody.class);
		if(msgBody == null) return;
		// Same rewrite as the ProductSecondType 3 branch in PrecisionMessageHandler: the message
		// id becomes the sender id and type 20 is forced.
		msgBody.setFromid(msgBody.getMsgId());
		msgBody.setType(20);  // 红包助手
		msgBody.setDate(parseDate.getTime());
		msgBody.setSceneType("20e19515-81a9-4e43-9c62-5fb3dd4e3895");
		setting.setSceneMsgHasRead(currentUserId, "20e19515-81a9-4e43-9c62-5fb3dd4e3895", false);
		// 插入到数据库
		ChatMsgEntity entity = PrecisionMessageHandler.initChatMsgEntity(msgBody);
		String toUid = jni_socket_api.GetCommand(packId, "touid");
		// A touid in the packet replaces the owner that initChatMsgEntity set to the current user.
		if(!TextUtils.isEmpty(toUid)){
			entity.setUserid(toUid);
		}
		AdvertisiterDBOperator.getInstance().insert(entity);
		PrecisionMessageHandler.getInstance().handleMessage(msgBody);
	}
	
	private void handleJQYXMsg(long packId, JSONObject object) throws JSONException{
		String anonymousUserId = setting.getAnonymousUserId();
		// The current user id is stored as the anonymous id only when none is stored yet and no
		// user is logged in.
		if(TextUtils.isEmpty(anonymousUserId) && !ILoginService.getIntance().isUserLogin()){
			setting.setAnonymousUserId(currentUserId);
		}
		String sessionId = object.getString("Id");
		String content = object.getString("Content");
		if(TextUtils.isEmpty(content)) return ;
		AdvertiseMessageDto dto = GsonUtil.parseMessage(content, AdvertiseMessageDto.class);
		if(dto == null) return;
		// Cached under the session id; PrecisionMessageHandler reads these back when a source-0
		// message arrives from that id.
		setting.setAdHeadUrl(currentUserId, sessionId	, dto.getIconPath());
		setting.setAdUserName(currentUserId, sessionId, dto.getUserName());
		String sendtime = jni_socket_api.GetCommand(packId, "sendtime");
		Date parseDate = CCCommonUtils.parseDate(sendtime);
		dto.setDate(parseDate);
		dto.setType(-1);
		if(dto != null){
			// Status 1 leaves the scene read flags alone; any other status clears the flag in the
			// setting and, as a task on mExcutor, in SceneDBHelper.
			if(dto.getUserStatus() != 1){
				setting.setSceneMsgHasRead(currentUserId,"20e19515-81a9-4e43-9c62-5fb3dd4e3895", false);
				mExcutor.appendTask(new BaseTask() {
					@Override
					public void doTask() throws JHException {
						SceneDBHelper.getInstance().updateRead("20e19515-81a9-4e43-9c62-5fb3dd4e3895", false);
					}
				});
			}
			dto.setRead(false);
			// The session id becomes the sender id before the dto is handed to MessageManager.
			dto.setFromid(sessionId);
			MessageManager.getInstance().hasMessage(dto);
		}
	}

	@Override
	public void handleMessage(long packId) {
	}

}
