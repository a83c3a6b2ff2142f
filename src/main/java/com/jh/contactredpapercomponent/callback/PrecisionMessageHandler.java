/*
 * Receives precision-marketing chat packets from the socket layer, reshapes each message and fans
 * it out to listeners. handleMessage(long) reads fields from a native packet. A Business_Send_Msg
 * acknowledgement goes to the registered CallBack. A Business_Push_Msg carries a JSON array of
 * MessageBody items that are rewritten, stored through AdvertisiterDBOperator and passed to
 * handleMessage(MessageBody), which shows a notification, notifies both observer lists and posts a
 * MessageNotifyEvent. One shared instance holds the observer lists, the executor and the
 * AdvertiseSetting used for cached names and read flags, and PushMessageProcessor feeds its parsed
 * messages into the same handleMessage(MessageBody).
 */
package com.jh.contactredpapercomponent.callback;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.contactredpapercomponent.db.AdvertisiterDBOperator;
import com.jh.contactredpapercomponent.manager.RedPaperNotificationManager;
import com.jh.contactredpapercomponentinterface.model.AdvertiseMessageDto;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.publiccomtactinterface.MessageObserver;
import com.jh.publiccomtactinterface.model.ChatMsgEntity;
import com.jh.publiccomtactinterface.model.ContactDTO;
import com.jh.publiccomtactinterface.model.MessageBody;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.interfaces.IContactMessageHandler;
import com.jh.publiccontact.util.AdvertiseSetting;
import com.jh.publiccontact.util.CCCommonUtils;
import com.jh.publiccontact.util.ContactDetailThread;
import com.jh.publiccontact.util.ContactMessageHandlerObserver;
import com.jh.socketc.jni_socket_api;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * 用户通讯录联系人没有的，增加对“精准营销”联系人消息 的处理
 */
public class PrecisionMessageHandler implements IContactMessageHandler {
	private static PrecisionMessageHandler instance = new PrecisionMessageHandler();
	/**
	 * Copy-on-write lists make the notify loops iterate over a snapshot, so an observer that adds
	 * or removes itself inside onMessage does not disturb the loop in progress.
	 */
	private List<MessageObserver<NewlyContactsDto>> newlyObservers = new CopyOnWriteArrayList<MessageObserver<NewlyContactsDto>>();
	private List<MessageObserver<ChatMsgEntity>> msgObservers = new CopyOnWriteArrayList<MessageObserver<ChatMsgEntity>>();
	/**
	 * Runs the ContactDetailThread tasks queued in the ProductType 4 / ProductSecondType 2 branch
	 * away from the packet-handling call; built with 10 as its argument.
	 */
	private ConcurrenceExcutor excutor = new ConcurrenceExcutor(10);
	private AdvertiseSetting setting;
	/**
	 * Receives send acknowledgements; while it is null, acknowledgements are read from the packet
	 * and dropped.
	 */
	private CallBack sendCallBack;
	
	public void addNewlyContactObserver(MessageObserver<NewlyContactsDto> observer){
		// Observers already present by equals are not added again, so registering twice still
		// gives one call per notification.
		if(!newlyObservers.contains(observer)){
			newlyObservers.add(observer);
		}
	}
	
	public void removeNewlyContactObserver(MessageObserver<NewlyContactsDto> observer){
		newlyObservers.remove(observer);
	}
	
	public void addMsgObserver(MessageObserver<ChatMsgEntity> observer){
		if(!msgObservers.contains(observer)){
			msgObservers.add(observer);
		}
	}
	
	public void removeMsgObserver(MessageObserver<ChatMsgEntity> observer){
		msgObservers.remove(observer);
	}
	
	public synchronized void notifyNewlyObservers(List<MessageBody> messages){
		if(newlyObservers != null && newlyObservers.size() > 0){
			for(MessageObserver<NewlyContactsDto> observer : newlyObservers){
				// The conversion runs inside the loop, so each observer gets its own freshly built
				// list; with three observers and two messages, six NewlyContactsDto objects are
				// built.
				observer.onMessage(msgBodyToNewlyContactsDto(messages));
			}
		}
	}
	
	public synchronized void notifyMsgObservers(List<MessageBody> messages){
		if(msgObservers != null && msgObservers.size() > 0){
			// Converted once and the same list is handed to every observer, so an observer that
			// changes it affects the observers called after it.
			List<ChatMsgEntity> entities = messageBodyToChatMsgEntity(messages);
			for(MessageObserver<ChatMsgEntity> observer : msgObservers){
				observer.onMessage(entities);
			}
		}
	}
	
	public static PrecisionMessageHandler getInstance(){
		return instance;
	}
	
	
	public void registerPrecisionMessage(){
		// Each key joins namespace and command with '|', matching the strings tested by isChatMsg
		// and the isPrecision checks, so both commands are routed to this singleton.
		ContactMessageHandlerObserver.getInstance().addHandler("XNS_CHAT_MSG|Business_Send_Msg", instance);
		ContactMessageHandlerObserver.getInstance().addHandler("XNS_CHAT_MSG|Business_Push_Msg", instance);
	}
	
	public void unregeditPrecisionMessage(){
		ContactMessageHandlerObserver.getInstance().removeHandler("XNS_CHAT_MSG|Business_Send_Msg", instance);
		ContactMessageHandlerObserver.getInstance().removeHandler("XNS_CHAT_MSG|Business_Push_Msg", instance);
	}
	
	@Override
	public void handleMessage(MessagePacket message) {
	}

	/**
	 * Private, so the static instance is the only one; the setting is fetched once here and reused
	 * for every packet.
	 */
	private PrecisionMessageHandler(){
		setting = AdvertiseSetting.getInstance();
	}
	
	@Override
	public void handleMessage(long packId) {
		try {
			// All fields must be read before the finally block acknowledges and destroys the
			// packet, after which the id must not be used.
			String sXns = jni_socket_api.GetCommand(packId, "xns");
			String sCmd = jni_socket_api.GetCommand(packId, "cmd");
			String ret = jni_socket_api.GetCommand(packId, "ret");
			// A non-chat namespace returns at once, yet the finally block still acknowledges and
			// frees the packet, as it does on every path including exceptions.
			if (!isChatMsg(sXns)) {
				return;
			}
			if (isPrecisionSendMsg(sCmd)) {
				String guid = jni_socket_api.GetCommand(packId, "msgid");
				String sendtime = jni_socket_api.GetCommand(packId, "sendtime" );
				Date parseDate = CCCommonUtils.parseDate(sendtime);
				if(sendCallBack != null){
					// Arguments go in the order message id, ret, send time, which the callback
					// reads positionally from its varargs.
					sendCallBack.callBack(guid,ret,parseDate);
				}
			} else if (isPrecisionPushMsg(sCmd)) {
				// The body comes back as raw bytes and is decoded with the gbk charset, unlike the
				// other fields, which are read as plain Strings.
				String sData = new String(jni_socket_api.GetCommand_GBK(packId,
						"msg"), "gbk");
				String sendtime = jni_socket_api.GetCommand(packId, "sendtime" );				
				String fromAppid = jni_socket_api.GetCommand(packId, "fromAppid");
				String producttype = jni_socket_api.GetCommand(packId, "ProductType");
				String productsecondtype = jni_socket_api.GetCommand(packId, "ProductSecondType");				
				String fromuid = jni_socket_api.GetCommand(packId, "fromuid");
				// Only array payloads are handled; anything else falls through to the finally
				// block without any dispatch.
				if (sData.startsWith("[")) {
					JSONArray array = new JSONArray(sData);
					if (array.length() > 0) {
						// Only the first inner array is processed: for [[a,b],[c]] items a and b
						// are handled and c is ignored.
						array = array.getJSONArray(0);
						// Parsed once, so every item in the batch gets the packet's send time.
						Date parseDate = CCCommonUtils.parseDate(sendtime);
						for (int ii = 0; ii < array.length(); ii++) {
							String item = array.getString(ii);
							MessageBody msgBody = GsonUtil.fromJson(item,
									MessageBody.class);
							// The return leaves the whole method, so the first unsupported item
							// also stops processing of every item after it, while earlier items
							// are already dispatched.
							if(!CCCommonUtils.isAdSupportedType(msgBody.getType())) return;
							String currentUserId = ContextDTO.getCurrentUserId();
							if("4".equals(producttype) && "2".equals(productsecondtype)){
								sData = sData.replaceAll("\ufffd6\ufffd2", " ");
								// Swaps the two ids: with fromid "A" and id "B", the body ends
								// with fromid "B" and id "A", and fromuid now holds "A".
								fromuid = msgBody.getFromid();
								msgBody.setDate(parseDate.getTime());
								msgBody.setFromid(msgBody.getId());
								msgBody.setUserAppid(fromAppid);
								msgBody.setId(fromuid);
								msgBody.setSceneType("20e19515-81a9-4e43-9c62-5fb3dd4e3895");
								// For source 0, the head URL and name that
								// PushMessageProcessor.handleJQYXMsg cached under the session id
								// are applied when non-empty, looked up here by the new fromid.
								if(msgBody.getSource() == 0) {
									String adHeadUrl = setting.getAdHeadUrl(currentUserId, msgBody.getFromid());
									String adUserName = setting.getAdUserName(currentUserId,msgBody.getFromid());
									if(!TextUtils.isEmpty(adHeadUrl)){
										msgBody.setIconPath(adHeadUrl);
									}
									if(!TextUtils.isEmpty(adUserName)){
										msgBody.setUserName(adUserName);
									}
								}
								// Source 1 clears the ADCS read flag; every other source clears
								// the read flag of the fixed scene instead.
								if(msgBody.getSource() == 1){
									setting.setADCSIsRead(currentUserId, false);
								}   else {
									setting.setSceneMsgHasRead(currentUserId,"20e19515-81a9-4e43-9c62-5fb3dd4e3895",false);
								}
								ChatMsgEntity entity = initChatMsgEntity(msgBody);
								excutor.appendTask(new ContactDetailThread(entity));
								// 插入到数据库
								try {
									// A clone is stored rather than the entity handed to the
									// queued task; if cloning throws, the insert is skipped but
									// the dispatch below still runs.
									AdvertisiterDBOperator.getInstance().insert((ChatMsgEntity)entity.clone());
								} catch (CloneNotSupportedException e) {
									e.printStackTrace();
								}
								handleMessage(msgBody); //  广告处理
							} else if ("4".equals(producttype) && "3".equals(productsecondtype)) {
								// This branch has no cached name lookup: the message id becomes
								// the sender id and type 20 is forced before storing and
								// dispatching.
								msgBody.setFromid(msgBody.getMsgId());      
								msgBody.setType(20);  // 红包助手
								msgBody.setDate(parseDate.getTime());
								msgBody.setSceneType("20e19515-81a9-4e43-9c62-5fb3dd4e3895");
								setting.setSceneMsgHasRead(currentUserId,"20e19515-81a9-4e43-9c62-5fb3dd4e3895",false);
								// 插入到数据库
								AdvertisiterDBOperator.getInstance().insert(initChatMsgEntity(msgBody));
								handleMessage(msgBody);
							}
						}
						// Returning here still runs the finally block.
						return;
					}
				}	
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			SocketApi.getInstance(AppSystem.getInstance().getContext()).sendReceivePacket(packId);
			jni_socket_api.DestroyPacket(packId);
		}
	}

	private boolean isPrecisionSendMsg(String sCmd){
		return "Business_Send_Msg".equalsIgnoreCase(sCmd);
	}
	
	private boolean isPrecisionPushMsg(String sCmd){
		return "Business_Push_Msg".equalsIgnoreCase(sCmd);
	}
	
	private boolean isChatMsg(String sXns) {
		return "XNS_CHAT_MSG".equalsIgnoreCase(sXns);
	}
	
	public void handleMessage(MessageBody msgBody) {
		Context con = AppSystem.getInstance().getContext();
		// Only the notification depends on isShowNotification; observers and the event are
		// notified either way.
		if (CCCommonUtils.isShowNotification(con)) {
			RedPaperNotificationManager.getInstance().setNotification(messageBody2AdvertiseMessageDto(msgBody));
		}
		// Wrapped in a one-item list because observers and the event take lists; message observers
		// run first, then newly-contact observers, then the event is posted.
		List<MessageBody> messages = new ArrayList<>();
		messages.add(msgBody);
		notifyMsgObservers(messages);
		notifyNewlyObservers(messages);
		MessageNotifyEvent event = new MessageNotifyEvent();
		List<BusinessMessageDTO> bDtos = msg2BusinessMessage(messages);
		event.setMessages(messages);
		event.setBusinessMessages(bDtos);
		// Listeners of MessageNotifyEvent tell these messages apart by this code.
		event.setMsgCode("precision_message");
		EventControler.getDefault().post(event);
	}
	
	/**
	 * Each message yields one BusinessMessageDTO in input order, with the NewlyContactsDto
	 * serialized as its business JSON.
	 */
	public List<BusinessMessageDTO> msg2BusinessMessage(List<MessageBody> bodys) {
		List<NewlyContactsDto> newlys = msgBodyToNewlyContactsDto(bodys);
		List<BusinessMessageDTO> businessMessageDTOs = new ArrayList<>();
		for (NewlyContactsDto dto : newlys) {
			BusinessMessageDTO bDto = new BusinessMessageDTO();
			bDto.setBusinessJson(GsonUtil.format(dto));
			bDto.setLoginUserId(ContextDTO.getCurrentUserId());
			bDto.setMessageContent(dto.getMsgContent());
			bDto.setMessageHead("");
			// The id is scene type plus user status, so scene "S" with status 0 gives "S0", and
			// every message with that scene and status shares one id.
			bDto.setMessageId(dto.getSceneType()+ dto.getUserStatus());
			// Status 0 picks the "红包" name and cc_ic_precision_marketing icon; any other status
			// picks "红包助手" and the service icon.
			bDto.setMessageName(dto.getUserStatus()==0?"红包":"红包助手");
			bDto.setMessageTime(dto.getDate().getTime());
			bDto.setMessageType(dto.getMsgType());
			bDto.setDefaultId(dto.getUserStatus()==0?R.drawable.cc_ic_precision_marketing:R.drawable.cc_ic_precision_marketing_service);
			businessMessageDTOs.add(bDto);
		}
		return businessMessageDTOs;
	}
	private List<ChatMsgEntity> messageBodyToChatMsgEntity(List<MessageBody> messages){
		List<ChatMsgEntity> entities = new ArrayList<ChatMsgEntity>();
		for(MessageBody message : messages){
			entities.add(initChatMsgEntity(message));
		}
		return entities;
	}
	
	/**
	 * The contact describes the sender (fromid, name, icon, app id), with the body id kept as
	 * toADUserId. The entity belongs to the current user, is marked incoming and unread, and
	 * always gets the fixed scene type and message type 2, whatever the body's own scene type.
	 */
	public static ChatMsgEntity initChatMsgEntity(MessageBody body){
		ContactDTO contactDTO = new ContactDTO();
		contactDTO.setUserid(body.getFromid());
		contactDTO.setName(body.getUserName());
		contactDTO.setSceneType(body.getSceneType());
		contactDTO.setUrl(body.getIconPath());
		contactDTO.setUserid(body.getFromid());
		contactDTO.setUserAppId(body.getUserAppid());
		contactDTO.setToADUserId(body.getId());
		ChatMsgEntity entity = new ChatMsgEntity();
		entity.setDate(new Date(body.getDate()));
		entity.setUrl(body.getUrl());
		entity.setMessage(body.getMessage());
		entity.setUserid(ContextDTO.getCurrentUserId());
		entity.setType(body.getType());
		entity.setOurSelf(false);
		entity.setComMeg(1);
		entity.setRead(false);
		entity.setContactDTO(contactDTO);
		entity.setMsgid(body.getMsgId());
		entity.setSoundTime(body.getSoundtime());
		entity.setSceneType("20e19515-81a9-4e43-9c62-5fb3dd4e3895");
		entity.setUserStatus(body.getSource());
		entity.setMessageType(2);
		return entity;
	}
	
	public List<NewlyContactsDto> msgBodyToNewlyContactsDto(
			List<MessageBody> messages) {
		List<NewlyContactsDto> contacts = new ArrayList<NewlyContactsDto>();
		for (MessageBody message : messages) {
			contacts.add(msgBodyToNewlyContactsDto(message));
		}
		return contacts;
	}

	public NewlyContactsDto msgBodyToNewlyContactsDto(MessageBody message) {
		NewlyContactsDto contact = new NewlyContactsDto();
		contact.setOthersideuserid(message.getFromid());
		contact.setHeadsculpture(message.getIconPath());
		contact.setName(message.getUserName());
		contact.setDate(new Date(message.getDate()));
		int contentType = message.getType();
		String content = message.getMessage();
		// Types 1 and 20 are text, 2 is sound, 3 is image, and 60 is text with image and link;
		// other types leave every content field empty but still record msgType.
		if (contentType == 1
				|| contentType == 20) {
			contact.setMsgContent(content);
		} else if (contentType == 2) {
			contact.setSound(content);
		} else if (contentType == 3) {
			contact.setImg(content);
		} else if (contentType == 60) {
			contact.setMsgContent(content);
			contact.setImg(message.getImageUrl());
			contact.setUrl(message.getUrl());
		}
		contact.setMsgType(contentType);
		contact.setLoginUserId(ContextDTO.getCurrentUserId());
		contact.setSceneType(message.getSceneType());
		contact.setSquareId(message.getSquareId());
		contact.setSquareAppId(message.getSquareAppid());
		contact.setSquareName(message.getSquareName());
		contact.setUserAppId(message.getUserAppid());
		contact.setRead(false);
		contact.setUserStatus(message.getSource());
		return contact;
	}

	private AdvertiseMessageDto messageBody2AdvertiseMessageDto(MessageBody body) {
		AdvertiseMessageDto dto = new AdvertiseMessageDto();
		dto.setType(body.getType());
		dto.setFromid(body.getFromid());
		dto.setSquareId(body.getSquareId());
		dto.setSquareAppId(body.getSquareAppid());
		dto.setReceiveMsgbody(body.getMessage());
		dto.setUserName(body.getUserName());
		dto.setIconPath(body.getIconPath());
		dto.setMsgid(body.getMsgId());
		dto.setSoundtime(body.getSoundtime());
		long dateTime = body.getDate();
		Date date = new Date();
		// A date of zero or less falls back to the current time, so a message without a send time
		// still gets a notification time.
		if (dateTime > 0) {
			date = new Date(dateTime);
		}
		dto.setDate(date);
		dto.setSceneType(body.getSceneType());
		dto.setUserAppid(body.getUserAppid());
		dto.setSquareName(body.getSquareName());
		dto.setUserStatus(body.getSource());
		dto.setToADUserId(body.getId());
		dto.setLoginUserId(ContextDTO.getCurrentUserId());
		return dto;
	}
	/**
	 * Params are untyped; for send acknowledgements they are the message id String, the ret String
	 * and the parsed Date.
	 */
	public abstract static class CallBack {
		public abstract void callBack(Object... params);
	}
	public CallBack getSendCallBack() {
		return sendCallBack;
	}
	public void setSendCallBack(CallBack sendCallBack) {
		this.sendCallBack = sendCallBack;
	}
}
