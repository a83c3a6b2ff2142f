/*
 * Answers message-center requests for red-packet conversation rows and handles clicks on those
 * rows. onEventSync reads at most two latest conversations from AdvertisiterDBOperator and turns
 * each into a BusinessMessageDTO under the "precision_message" key. The NewlyContactsDto is
 * serialised into businessJson there. onEventPostPro parses a NewlyContactsDto back from the click
 * event's JSON, marks it read and opens AdvertisiterListActivity. The handler is registered by
 * RedPaperEventManager when the message center starts. It unregisters itself on a destroy event
 * that carries the same code it was built with.
 */
package com.jh.contactredpapercomponent.manager;

import android.app.Activity;
import android.content.Intent;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.contactredpapercomponent.activity.AdvertisiterListActivity;
import com.jh.contactredpapercomponent.db.AdvertisiterDBOperator;
import com.jh.eventControler.EventControler;
import com.jh.messagecentercomponentinterface.event.BusinessMessageClickEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterDestroyEvent;
import com.jh.messagecentercomponentinterface.event.MessageCenterQueryDataEvent;
import com.jh.messagecentercomponentinterface.model.BusinessGroupDTO;
import com.jh.messagecentercomponentinterface.model.BusinessMessageDTO;
import com.jh.publiccomtactinterface.model.ContactDTO;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.util.AdvertiseSetting;
import com.jh.util.GsonUtil;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 *  消息中心获取数据时候的事件的处理类
 */
public class MessageCenterRedPaperEventHandler {
    
    private String code = "";
    
    /**
     * The code is matched against each event's msg. A null code becomes "", so the later
     * code.equals calls cannot throw on this field.
     */
    public MessageCenterRedPaperEventHandler(String code){
        super();
        if(code == null){
            code = "";
        }
        this.code = code;
    }
    
    public Map<String, List<BusinessMessageDTO>> onEventSync(MessageCenterQueryDataEvent event) {
        // Events whose msg differs from this handler's code get null straight away.
        if(code.equals(event.getMsg())){
            //精准营销
            Map<String, BusinessGroupDTO> code_Group = event.getCode_Group();
            Map<String, List<BusinessMessageDTO>> map = new HashMap<String, List<BusinessMessageDTO>>();
            // Rows are built only when the message center asks for the "precision_message" group.
            if(code_Group != null && code_Group.containsKey("precision_message")){
                String loginedUserId = ContextDTO.getCurrentUserId();
                List<NewlyContactsDto> list = new ArrayList<NewlyContactsDto>();
                // When a user is logged in, the anonymous ad rows are updated with the current
                // user id before the two queries below read them. The id used for the queries was
                // read just above.
                if(ILoginService.getIntance().isUserLogin()){
                    AdvertisiterDBOperator.getInstance().updateNewlyAnonymousADData(ContextDTO.getCurrentUserId());
                    AdvertisiterDBOperator.getInstance().updateDetailAnonymousADData(ContextDTO.getCurrentUserId());
                }
                // The call with 0 and the call with 1 each return the latest row of one
                // conversation kind, or null. The list therefore holds zero, one or two entries,
                // renamed to fixed display names.
                NewlyContactsDto n = AdvertisiterDBOperator.getInstance().queryLastAdviews(loginedUserId, "20e19515-81a9-4e43-9c62-5fb3dd4e3895", 0);//广告营销消息（聊天记录）
                if(n != null){
                    n.setName("红包");
                    list.add(n);  
                }
                
                NewlyContactsDto n2 = AdvertisiterDBOperator.getInstance().queryLastAdviews(loginedUserId, "20e19515-81a9-4e43-9c62-5fb3dd4e3895", 1);//广告营销客服消息（聊天记录）
                if(n2 != null){
                    n2.setName("红包助手");
                    list.add(n2);
                }
                
                if(list!=null && list.size()>0){
                    List<BusinessMessageDTO> businessMessageDTOs = new ArrayList<BusinessMessageDTO>();
                    for(NewlyContactsDto dto : list){
                        BusinessMessageDTO bDto = new BusinessMessageDTO();
                        // The group is looked up again for each row. If the key exists but maps to
                        // null, no DTO is added, yet an empty list is still put into the map. The
                        // method then returns a non-null map.
                        BusinessGroupDTO businessGroupDTO = code_Group.get("precision_message");
                        //目标实体
                        if(businessGroupDTO != null){
                           String sessionId =  businessGroupDTO.getSessionId();
                           bDto.setParentId(sessionId);
                           bDto.setBusinessCode("precision_message");
                           bDto.setBusinessJson(GsonUtil.format(dto));
                           bDto.setLoginUserId(ContextDTO.getCurrentUserId());
                           bDto.setMessageContent(dto.getMsgContent());
                           bDto.setMessageHead("");
                           // String concatenation makes the id. For example, sceneType "S" with
                           // userStatus 1 gives "S1", so rows from the two conversation kinds get
                           // different ids.
                           bDto.setMessageId(dto.getSceneType()+dto.getUserStatus());//sceneType+userStatus
                           bDto.setMessageName(dto.getName());
                           // Each row must carry a date, because getTime is called on it without a
                           // check.
                           bDto.setMessageTime(dto.getDate().getTime());
                           bDto.setMessageType(dto.getMsgType());
                           // userStatus 0 picks the marketing icon; any other value picks the
                           // service icon.
                           bDto.setDefaultId(dto.getUserStatus()==0?R.drawable.cc_ic_precision_marketing:R.drawable.cc_ic_precision_marketing_service);//精准营销
                           businessMessageDTOs.add(bDto);
                        }
                    }
                    
                    map.put("precision_message", businessMessageDTOs);
                }
            
            }
            
            // An empty map becomes null, so callers see null both for a foreign code and for no
            // data.
            if(map.isEmpty()){
                map = null;
            }
            return map;
            
        }
        return null;
    }

    
    /**
     * Returns true only when the parsed scene type matches and the activity was started. Any
     * exception, such as unparsable JSON or a null parse result, is caught and yields false.
     */
    public boolean onEventPostPro(BusinessMessageClickEvent event) {
        try{
            String json = event.getJson();
            Activity context = event.getContext();
            NewlyContactsDto newlyContact = GsonUtil.parseMessage(json, NewlyContactsDto.class);
            if("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(newlyContact.getSceneType())){
        		ContactDTO contactDTO = new ContactDTO();
				contactDTO.setName(newlyContact.getName());
				contactDTO.setUrl(newlyContact.getHeadsculpture());
				contactDTO.setUserid(newlyContact.getOthersideuserid());
				contactDTO.setSceneType(newlyContact.getSceneType());
				contactDTO.setUserAppId(newlyContact.getUserAppId());
				contactDTO.setRealScenceType(newlyContact.getRealScenceType());
				int userStatus = newlyContact.getUserStatus();
				// userStatus 0 and 1 set different read flags. Any other value sets none but still
				// opens the list.
				if (userStatus == 0){
					AdvertiseSetting.getInstance().setSceneMsgHasRead(ContextDTO.getCurrentUserId(), "20e19515-81a9-4e43-9c62-5fb3dd4e3895", true);
				} else if (userStatus == 1){
					AdvertiseSetting.getInstance().setADCSIsRead(ContextDTO.getCurrentUserId(), true);
				}
				// The extras use the same keys and values that RedPaperManager.startAdList sends
				// to this activity.
				Intent intent = new Intent();
				String sceneType = contactDTO.getSceneType();
				intent.setClass(context , AdvertisiterListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("scene_type", sceneType);
				intent.putExtra("scene_name", contactDTO.getName());
				intent.putExtra("user_status", userStatus);
				context.startActivity(intent);
				return true;
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return false;
    }
    

    
    /**
     * Unregistering is what ends this instance's subscriptions. A destroy event with another code
     * leaves it registered.
     */
    public void onEvent(MessageCenterDestroyEvent event){
        if(code.equals(event.getMsg())){
            EventControler.getDefault().unregister(this);
        }
    }
}
