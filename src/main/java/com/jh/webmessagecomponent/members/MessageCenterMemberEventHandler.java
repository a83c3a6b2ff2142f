/*
 * Answers message-center requests for stored member messages, but only for events whose message
 * code matches the code given at construction. A query event is answered from the database as one
 * list under the "members_message" group. A delete event removes one stored message by its id, and
 * a destroy event unregisters this handler from EventControler. MemberMessageReceiver creates and
 * registers instances when it receives an init event.
 */
package com.jh.webmessagecomponent.members;

import android.text.TextUtils;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.MessageCenterDeleteEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterDestroyEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterQueryDataEvent;
import com.jh.messagecentercomponentinterface.model.BusinessGroupDTO;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.util.GsonUtil;
import com.jh.webmessagecomponent.members.db.MembersMessageDbHelper;
import com.jh.webmessagecomponent.members.dto.MessageDTO;
import com.jh.webmessagecomponent.utils.WebContacts;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *	msg推送消息事件
 */
public class MessageCenterMemberEventHandler {

	private String code="";

	public MessageCenterMemberEventHandler(String code){
		// Turning null into "" keeps the code.equals calls below from throwing; a handler built
		// with null then matches only events whose message is "".
		code=(code==null?"":code);
		this.code=code;
	}

	/**
	 * 查询会话
	 * @param event
	 * @return
	 */
	public Map<String, List<BusinessMessageDTO>> onEventSync(
			MessageCenterQueryDataEvent event) {
		// Returning null tells the message center this handler has nothing for events carrying
		// another code.
		if(!code.equals(event.getMsg())){
			return null;
		}
		
		Map<String, BusinessGroupDTO> code_sessionMap=event.getCode_Group();
		Map<String, List<BusinessMessageDTO>> messages = new HashMap<String, List<BusinessMessageDTO>>();
		if(code_sessionMap==null){
			return null;
		}
		List<MessageDTO> messageDtos = MembersMessageDbHelper.getInstance().selectAll( ILoginService.getIntance().getLoginUserId());
		List<BusinessMessageDTO> messageSession = new ArrayList<BusinessMessageDTO>();
		// All rows go under the single key "members_message"; if the group map lacks that key,
		// every row is skipped and the method returns null. For example, three stored rows and a
		// matching group give one entry holding a list of three.
		for(MessageDTO dto :messageDtos ){
			String code="members_message";
			if(!code_sessionMap.containsKey(code)){
				continue;
			}
			if(dto==null){
				continue;
			}

			BusinessMessageDTO messageDTO = new BusinessMessageDTO();
			BusinessGroupDTO bgroup = code_sessionMap.get(code);
			if(bgroup!=null){
				String sessionId=bgroup.getSessionId();
				messageDTO.setParentId(sessionId);
				messageDTO.setBusinessCode(code);
				messageDTO.setBusinessJson(GsonUtil.format(dto));
				messageDTO.setLoginUserId(ContextDTO.getCurrentUserId());
				messageDTO.setMessageContent(dto.getVIPContent());
				messageDTO.setMessageHead("");
				messageDTO.setMessageId(dto.getMsgId());
				messageDTO.setMessageName(WebContacts.MEMBERSMESSAGE_NAME);
				messageDTO.setMessageTime(dto.getCreateTime());
				messageDTO.setMessageType(1);
				messageDTO.setDefaultId(R.drawable.web_members_icon);
				messageSession.add(messageDTO);
			}
			// The same list is put under the same key on every pass, so each repeated put just
			// replaces the entry with itself.
			messages.put(code,messageSession); 
		}
		// An empty map, which results from having no rows or no matching group, is reported as
		// null.
		return messages.isEmpty()?null:messages;
	}

	/**
	 * 删除消息
	 * @param event
	 * @return 是否删除成功
	 */
	public boolean onEventPostPro(MessageCenterDeleteEvent event){
		try {
			if(!code.equals(event.getMsg())){
				return false;
			}
			String json = event.getJson();
			if(TextUtils.isEmpty(json)){
				return false;
			}
			// If parsing yields null, getMsgId throws and the outer catch returns false.
			MessageDTO dto=GsonUtil.parseMessage(json, MessageDTO.class);
			String msgId=dto.getMsgId();

			if(dto==null||TextUtils.isEmpty(msgId)){
				return false;
			}
			try {
				// Any database error is reported as a failed delete rather than being passed to
				// the caller.
				MembersMessageDbHelper.getInstance().deleteMsg(ContextDTO.getCurrentUserId(), msgId);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void onEvent(MessageCenterDestroyEvent event) {
		if(!code.equals(event.getMsg())){
			return ;
		}
		// Only an event with the matching code unregisters this handler, so handlers registered
		// for other codes stay active.
		EventControler.getDefault().unregister(this);
	}
}
