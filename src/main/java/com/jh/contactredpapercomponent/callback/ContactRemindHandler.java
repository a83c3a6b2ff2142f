/*
 * Singleton observer for both new chat messages and new advert messages. Each callback raises red
 * dots on two message menu entries and returns false.
 */
package com.jh.contactredpapercomponent.callback;

import com.jh.contactredpapercomponent.AdvertiseMessageHandler;
import com.jh.contactredpapercomponentinterface.model.AdvertiseMessageDto;
import com.jh.publiccomtactinterface.MessageObserver;
import com.jh.publiccomtactinterface.model.ChatMsgEntity;
import com.jh.publiccontact.util.AdvertiseSetting;
import com.jh.reddotcomponent.manager.RedDotDataManager;
import com.jh.reddotcomponentinterface.model.RedDotNumModel;

import java.util.List;

public class ContactRemindHandler implements AdvertiseMessageHandler,MessageObserver<ChatMsgEntity> {

	private static ContactRemindHandler instance = new ContactRemindHandler();
	private AdvertiseSetting setting = AdvertiseSetting.getInstance();
	private ContactRemindHandler(){
		
	}
	
	public static ContactRemindHandler getInstance(){
		return instance;
	}
	@Override
	public boolean onMessage(List<ChatMsgEntity> msgEntityList) {
		sentRedPoint();
		return false;
	}
	
	@Override
	public boolean hasMessage(AdvertiseMessageDto messageDto) {
		sentRedPoint();
		return false;
	}
	
	
	private void sentRedPoint(){
		RedDotNumModel redDotNumModel = new RedDotNumModel();
		// The dot is shown without a count.
		redDotNumModel.setHideNum(true);
		// The same model instance is passed for both keys.
		RedDotDataManager.getInstance().addRedNum("message", "revelations",redDotNumModel);
		RedDotDataManager.getInstance().addRedNum("message", "contactmenu",redDotNumModel);
	}
}
