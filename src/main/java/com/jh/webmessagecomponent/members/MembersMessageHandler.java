/*
 * Turns pushed member-message packets into stored records, message-center entries and system
 * notifications. handleMessage acts only when the message-center component exists and the packet
 * has messages. showNotification then parses each message's JSON into a MessageDTO, saves the
 * batch for the logged-in user, posts one MessageNotifyEvent carrying all of them, and raises one
 * notification per message. The static queue counter is shared by all instances.
 */
package com.jh.webmessagecomponent.members;

import android.content.Intent;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.component.Components;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.MessageNotifyEvent;
import com.jh.messagecentercomponentinterface.interfaces.MessageCenterConstants;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.util.GsonUtil;
import com.jh.webmessagecomponent.members.db.MembersMessageDbHelper;
import com.jh.webmessagecomponent.members.dto.MessageDTO;
import com.jh.webmessagecomponent.utils.WebContacts;
import com.pelmedor.commonlib.IMessageNotify;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员消息推送
 */
public class MembersMessageHandler {

	public void handleMessage(MessagePacket packet) {
		if(Components.hasComponent(MessageCenterConstants.ComponentName)){
			if (packet.getMessages() != null) {
				showNotification(packet);
			}
		}
	}

	private void showNotification(MessagePacket packet) {
		
		// parseMessage returns null when any message in the packet fails, so a single bad entry
		// means nothing is saved, posted or notified.
		List<MessageDTO> messageDtos = parseMessage(packet);
		if(messageDtos != null){
			saveMessage(messageDtos);
			showNotificationToMessageCenter(messageDtos, 0);
			for(MessageDTO messageDTO : messageDtos){
				showNotificationIntent(messageDTO);
			}
		}
	}
	
	/**
	 * 解析消息
	 * @Title: parseMessage
	 * @param packet
	 * @return List<MessageDTO>
	 */
	private List<MessageDTO> parseMessage(MessagePacket packet) {
		List<MessageDTO> messageDTOs = new ArrayList<MessageDTO>();
		List<JHMessage> messages = packet.getMessages();
		for (JHMessage message : messages) {
			String content = message.getContent();
			try {
				// The content must be a JSON object with string fields VIPContent and Url;
				// getString throws JSONException for a missing key, which aborts the whole packet.
				JSONObject json = new JSONObject(content);
				
				MessageDTO messageDTO = new MessageDTO();
				messageDTO.setVIPContent(json.getString("VIPContent"));
				messageDTO.setUrl(json.getString("Url"));
				// The time recorded is when the packet arrives on the device, not a time sent with
				// the message.
				messageDTO.setCreateTime(System.currentTimeMillis());
				messageDTO.setMsgId(message.getId());
				// Every message takes the packet's product type, which MemberMessageReceiver
				// compares with PRODUCTTYPE to decide whether a click opens the URL.
				messageDTO.setMsgType(packet.getProductType());
				messageDTOs.add(messageDTO);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return messageDTOs;
	}
	
	/**
	 * 弹出通知栏提醒
	 * @Title: showNotificationIntent
	 * @param messageDto
	 * @return void
	 */
	private void showNotificationIntent(MessageDTO messageDto) {
		Class<?> shellClass = null;
		try {
			// The MC shell is preferred over the tab shell; if neither is present or the class
			// cannot be loaded, shellClass stays null.
			if (Components.hasMCShell())
				shellClass = Class.forName("com.jh.mcshellComponent.activity.ShellActivity");
			else if (Components.hasMCTabShell())
				shellClass = Class.forName("com.jh.mctabshellComponent.activity.ShellActivity");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Without a shell screen the notification still shows, with an intent that opens nothing.
		Intent intent = shellClass == null ? new Intent() : new Intent(AppSystem.getInstance().getContext(), shellClass);

		String message = WebContacts.MEMBERSMESSAGE_NAME;
		
		ImplerControl implerControl = ImplerControl.getInstance();
		IMessageNotify notify = (IMessageNotify) implerControl
				.getImpl("MessageRemind", "IMessageNotify", null);
		// The notification's title and text both come from VIPContent, and queue++ hands each
		// notification the next counter value.
		if (notify != null)
			notify.messageNotify("members_message",
					messageDto.getVIPContent(), R.drawable.icon,
					message, messageDto.getVIPContent(), intent, queue++,
					null, 300, 2000);
	}
	
	/**
	 * Because the counter is static, it keeps increasing across handler instances for the life of
	 * the process.
	 */
	private static int queue = 0;
	
	/**
	 * 插入到消息中心
	 * @Title: showNotificationToMessageCenter
	 * @param messageDtos list
	 * @return void
	 */
	private void showNotificationToMessageCenter(List<MessageDTO> messageDtos, int count){
		MessageNotifyEvent event = new MessageNotifyEvent("", count);
		List<BusinessMessageDTO> businessMessages = new ArrayList<BusinessMessageDTO>();
		for(MessageDTO messageDto  : messageDtos){
			BusinessMessageDTO messageDTO = new BusinessMessageDTO();
			// The whole DTO is stored as Gson JSON, the same MessageDTO form that the click and
			// delete handlers parse back from their event JSON.
			messageDTO.setBusinessJson(GsonUtil.format(messageDto));
			messageDTO.setLoginUserId(ContextDTO.getCurrentUserId());
			messageDTO.setMessageContent(messageDto.getVIPContent());
			messageDTO.setMessageId(messageDto.getMsgId());
			messageDTO.setMessageName(WebContacts.MEMBERSMESSAGE_NAME);
			messageDTO.setMessageTime(messageDto.getCreateTime());
			messageDTO.setMessageHead("");
			messageDTO.setMessageType(1);
			messageDTO.setDefaultId(R.drawable.web_members_icon);
			businessMessages.add(messageDTO);
		}
		event.setBusinessMessages(businessMessages);
		event.setMsgCode("members_message");
		EventControler.getDefault().post(event);
	}
	
	/**
	 * 保存消息
	 * @Title: saveMessage
	 * @param messageDto
	 * @return void
	 */
	private void saveMessage(List<MessageDTO> messageDto){
		// Rows are keyed by the login user id, the same key MessageCenterMemberEventHandler passes
		// to selectAll when reading them back.
		MembersMessageDbHelper.getInstance().inserts(messageDto, ILoginService.getIntance().getLoginUserId());
	}
}
