/*
 * Singleton entry point for incoming advert and red-packet messages. hasMessage stores a message
 * only when its id is new for the current user, then fans it out in a fixed order: the
 * list-refresh flag, an optional system notification, every registered AdvertiseMessageHandler,
 * every ADMessageHandler with the message converted to a NewlyContactsDto, and finally a
 * message-center event posted on EventControler. Handlers sit in insertion-ordered sets, so each
 * is registered once and called in the order it was added.
 */
package com.jh.contactredpapercomponent.callback;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.contactredpapercomponent.AdvertiseMessageHandler;
import com.jh.contactredpapercomponent.db.AdvertisiterDBOperator;
import com.jh.contactredpapercomponent.manager.RedPaperNotificationManager;
import com.jh.contactredpapercomponentinterface.model.AdvertiseMessageDto;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.publiccomtactinterface.ADMessageHandler;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.util.AdvertiseSetting;
import com.jh.publiccontact.util.CCCommonUtils;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MessageManager implements AdvertiseMessageHandler {

	private static MessageManager instance = new MessageManager();
	/**
	 * LinkedHashSet ignores repeat registrations and iterates in registration order.
	 */
	private Set<ADMessageHandler<NewlyContactsDto>> newlyHandlers = new LinkedHashSet<ADMessageHandler<NewlyContactsDto>>();
	private Set<AdvertiseMessageHandler> adHandlers = new LinkedHashSet<AdvertiseMessageHandler>();
	/**
	 * Application context, captured once when the singleton is created.
	 */
	private Context context = AppSystem.getInstance().getContext();
	private AdvertiseSetting setting = AdvertiseSetting.getInstance();
	private MessageManager() {
	}
	
	public void addNewlyHandler(ADMessageHandler<NewlyContactsDto> messageHandler) {
		newlyHandlers.add(messageHandler);
	}
	
	public void removeNewlyHandler(ADMessageHandler<NewlyContactsDto> messageHandler) {
		newlyHandlers.remove(messageHandler);
	}
	
	public void addHandler(AdvertiseMessageHandler messageHandler) {
		adHandlers.add(messageHandler);
	}
	
	public void removeHandler(AdvertiseMessageHandler messageHandler) {
		adHandlers.remove(messageHandler);
	}

	@Override
	public boolean hasMessage(AdvertiseMessageDto messageDto) {
		// The check is keyed on current user and message id, so a redelivered message is neither
		// stored nor broadcast again.
		boolean hasMessage = AdvertisiterDBOperator.getInstance().hasMessage(ContextDTO.getCurrentUserId(), messageDto.getMsgid());
		if (!hasMessage) {
			// A missing date defaults to now; newly2BusinessMessage later calls
			// getDate().getTime(), so the date must be set by then.
			if (null == messageDto.getDate()) {
				messageDto.setDate(new Date());
			}
			// scene type of advertise messages
			messageDto.setSceneType("20e19515-81a9-4e43-9c62-5fb3dd4e3895");
			messageDto.setStatus(1);
			AdvertisiterDBOperator.getInstance().insertAdvertMessage(messageDto);
			
			setting.setListRefresh(ContextDTO.getCurrentUserId());
			if (CCCommonUtils.isShowNotification(context)) {
				RedPaperNotificationManager.getInstance().setNotification(
						messageDto);
			}
			// Plain iteration over the set: a handler that adds or removes handlers during this
			// loop causes a ConcurrentModificationException.
			Iterator<AdvertiseMessageHandler> iterator = adHandlers.iterator();
			while(iterator.hasNext()){
				AdvertiseMessageHandler observer = iterator.next();
				observer.hasMessage(messageDto);
			}
			NewlyContactsDto contactsDto = advertiseToNewlyContacts(messageDto);
			Iterator<ADMessageHandler<NewlyContactsDto>> handlers = newlyHandlers.iterator();
			while(handlers.hasNext()){
				ADMessageHandler<NewlyContactsDto> observer = handlers.next();
				observer.hasMessage(contactsDto);
			}
			MessageNotifyEvent event = new MessageNotifyEvent();
			List<BusinessMessageDTO> bDtos = new ArrayList<BusinessMessageDTO>();
			bDtos.add(newly2BusinessMessage(contactsDto));
			event.setBusinessMessages(bDtos);
			event.setMsgCode("precision_message");
			EventControler.getDefault().post(event);
		}
		// Reports handled for both new and duplicate messages.
		return true;
	}
	
	public static MessageManager getInstance() {
		return instance;
	}
	
	private NewlyContactsDto advertiseToNewlyContacts(AdvertiseMessageDto advertMsg){
		NewlyContactsDto mContactsDto = new NewlyContactsDto();
		mContactsDto.setOthersideuserid(advertMsg.getFromid());
		mContactsDto.setName(advertMsg.getUserName());
		mContactsDto.setHeadsculpture(advertMsg.getIconPath());
		mContactsDto.setRead(false);
		// Only the first content detail is used; an empty content list throws an
		// IndexOutOfBoundsException here.
		AdvertiseMessageDto.MessageDetal messageDetal = advertMsg.getContent().get(0);
		mContactsDto.setImg(messageDetal.getImg());
		mContactsDto.setUrl(messageDetal.getUrl());
		mContactsDto.setMsgContent(messageDetal.getText());
		mContactsDto.setDate(advertMsg.getDate());
		mContactsDto.setMsgId(advertMsg.getMsgid());
		mContactsDto.setSceneType(advertMsg.getSceneType());
		mContactsDto.setType(2);
		mContactsDto.setMsgType(advertMsg.getType());
		mContactsDto.setUserStatus(advertMsg.getUserStatus());
		return mContactsDto;
	}
	
	private BusinessMessageDTO newly2BusinessMessage(NewlyContactsDto newly) {
		BusinessMessageDTO bDto = new BusinessMessageDTO();
		// The whole contact entry is serialised to JSON as the business payload.
		bDto.setBusinessJson(GsonUtil.format(newly));
		bDto.setLoginUserId(ContextDTO.getCurrentUserId());
		bDto.setMessageContent(newly.getMsgContent());
		bDto.setMessageHead("");//消息图标
		// The id is the scene type concatenated with the user status, e.g. scene "S" and status 0
		// give "S0", so all messages with the same scene and status share one id.
		bDto.setMessageId(newly.getSceneType() +newly.getUserStatus());// msgId
		// Status 0 picks the plain red-packet name and icon; any other status picks the helper
		// variants.
		bDto.setMessageName(newly.getUserStatus()==0?"红包":"红包助手");
																			// showName
		bDto.setMessageTime(newly.getDate().getTime());
		bDto.setMessageType(newly.getMsgType());
		bDto.setDefaultId(newly.getUserStatus()==0?R.drawable.cc_ic_precision_marketing:R.drawable.cc_ic_precision_marketing_service);
		return bDto;
	}

}
