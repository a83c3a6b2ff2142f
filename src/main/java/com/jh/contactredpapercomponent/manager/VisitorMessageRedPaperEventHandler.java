/*
 * Handles contact-list events for one component instance: each handler acts only when the event's
 * getMsg() equals the code given to the constructor. Content comes from two singletons keyed by
 * the current user ID: AdvertisiterDBOperator holds the message rows, and AdvertiseSetting holds
 * the read, top and top-time flags. Entries of one fixed scene type are split by user status into
 * two kinds, 0 ("红包") and 1 ("红包助手"), and every handler below branches on that same pair.
 * onEventSync builds the list from both sources, and the click, top and delete handlers update
 * them. The destroy event unregisters this handler from EventControler and detaches the view from
 * the message observers.
 */
package com.jh.contactredpapercomponent.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.utils.DateUtils;
import com.jh.contactredpapercomponent.activity.AdvertisiterListActivity;
import com.jh.contactredpapercomponent.callback.MessageManager;
import com.jh.contactredpapercomponent.callback.PrecisionMessageHandler;
import com.jh.contactredpapercomponent.db.AdvertisiterDBOperator;
import com.jh.eventControler.EventControler;
import com.jh.publiccomtactinterface.model.ContactDTO;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.message.ContactDelVMItemEvent;
import com.jh.publiccontact.message.ContactGetLocalVMEvent;
import com.jh.publiccontact.message.ContactGetVMItemDataEvent;
import com.jh.publiccontact.message.ContactSetTopEvent;
import com.jh.publiccontact.message.ContactVMItemClickEvent;
import com.jh.publiccontact.message.ContactVisitorMessageDestroyEvent;
import com.jh.publiccontact.message.VisitorMessageView;
import com.jh.publiccontact.util.AdvertiseSetting;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

public class VisitorMessageRedPaperEventHandler {

    /**
     * Matched with equals() against each event's getMsg(). The constructor keeps it non-null, so
     * those calls cannot throw on this side.
     */
    private String code = "";

    public VisitorMessageRedPaperEventHandler(String code) {

        // A null code becomes "", so the handler then only answers events whose getMsg() is "".
        if (code == null) {
            code = "";
        }
        this.code = code;
    }

    /*
     * 获取访客消息
     */
    public List<NewlyContactsDto> onEventSync(
            ContactGetLocalVMEvent contactGetVMListEvent) {
        // The result stays null when the event is for another code. It is also null when neither
        // query below finds a row (see the size check), so callers never get an empty list.
        List<NewlyContactsDto> list = null;
        if (!code.equals(contactGetVMListEvent.getMsg())){
            return list;
        }
        list = new ArrayList<NewlyContactsDto>();
        contactGetVMListEvent.getUserType();
        contactGetVMListEvent.getContext();

        String curUserID = ContextDTO.getCurrentUserId();

        AdvertiseSetting adSetting = AdvertiseSetting.getInstance();

        // The anonymous rows are moved to the logged-in user before the two queries below. This
        // order lets queries by curUserID also return messages stored while no user was logged in.
        if (ILoginService.getIntance().isUserLogin()) {
            // 匿名消息1.用户登录，更新匿名消息到登录的用户ID
            AdvertisiterDBOperator.getInstance().updateNewlyAnonymousADData(
                    ContextDTO.getCurrentUserId());
            // 匿名消息2.用户登录，更新匿名详细消息到登录的用户ID
            AdvertisiterDBOperator.getInstance().updateDetailAnonymousADData(
                    ContextDTO.getCurrentUserId());
        }

        // 查询最新的广告信息1.获取最新的广告信息
        NewlyContactsDto adNewlyContact = AdvertisiterDBOperator.getInstance()
                .queryLastAdviews(
                        curUserID, "20e19515-81a9-4e43-9c62-5fb3dd4e3895",
                        0);
        // This row comes from the query with status 0. Its read flag is the per-scene read
        // setting, while the status-1 row below uses the ADCS flags; the click handler sets those
        // same flags.
        if (adNewlyContact != null) {
            // 设置广告相关的处理消息
            adNewlyContact.setName("红包");
            adNewlyContact.setRead(adSetting.isSceneMsgHasRead(curUserID,
                    "20e19515-81a9-4e43-9c62-5fb3dd4e3895"));
            adNewlyContact.setTop(adSetting.getADIsTop(curUserID));
            // The top time is stored as a string. It is empty when it was never set or when delete
            // wrote "", and in that case topTime is left unset.
            if (!TextUtils.isEmpty(adSetting.getADTopTime(curUserID))) {
                adNewlyContact.setTopTime(DateUtils.dealString2Date(
                        adSetting.getADTopTime(curUserID), null));
            }
            list.add(adNewlyContact);
        }

        // 查询最新的广告信息2.获取广告消息助手
        NewlyContactsDto adCSNewlyContact = AdvertisiterDBOperator
                .getInstance().queryLastAdviews(
                        curUserID, "20e19515-81a9-4e43-9c62-5fb3dd4e3895",
                        1);
        if (adCSNewlyContact != null) {
            // 设置广告助手相关的处理消息
            adCSNewlyContact.setName("红包助手");
            adCSNewlyContact.setRead(adSetting.getADCSIsRead(curUserID));
            adCSNewlyContact.setTop(adSetting.getADCSIsTop(curUserID));
            if (!TextUtils.isEmpty(adSetting.getADCSTopTime(curUserID))) {
                adCSNewlyContact.setTopTime(DateUtils.dealString2Date(
                        adSetting.getADCSTopTime(curUserID), null));
            }

            list.add(adCSNewlyContact);
        }

        // Example: if both queries return null, nothing is added, size is 0, and null is returned.
        if (list.size() <= 0) {
            list = null;
        }
        
        return list;
    }

    /**
     * Returns true only when the scene type matches and the list activity is started. It returns
     * false for another code or another scene type.
     */
    public boolean onEventPostPro(ContactVMItemClickEvent clickEvent) {
        boolean isOperate = false;
        if (!code.equals(clickEvent.getMsg())){
            return isOperate;
        }
        Activity context = clickEvent.getContext();
        NewlyContactsDto newlyContactsDto = clickEvent
                .getNewlyContactsDto();
        // Only the name and scene type of this copy are read below, for the scene check and the
        // intent extras.
        ContactDTO contactDTO = new ContactDTO();
        contactDTO.setName(newlyContactsDto.getName());
        contactDTO.setUrl(newlyContactsDto.getHeadsculpture());
        contactDTO.setUserid(newlyContactsDto.getOthersideuserid());
        contactDTO.setSceneType(newlyContactsDto.getSceneType());
        contactDTO.setUserAppId(newlyContactsDto.getUserAppId());
        contactDTO.setRealScenceType(newlyContactsDto.getRealScenceType());

        if ("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(contactDTO.getSceneType())) {
            int userStatus = newlyContactsDto.getUserStatus();

            // 根据不同类型，设置是否已经阅读
            if (userStatus == 0) {
                AdvertiseSetting
                        .getInstance()
                        .setSceneMsgHasRead(
                                ContextDTO.getCurrentUserId(),
                                "20e19515-81a9-4e43-9c62-5fb3dd4e3895",
                                true);
            } else if (userStatus == 1) {
                AdvertiseSetting.getInstance().setADCSIsRead(
                        ContextDTO.getCurrentUserId(), true);
            }

            Intent intent = new Intent();
            String curSceneType = contactDTO.getSceneType();
            intent.setClass(context, AdvertisiterListActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP: if the list activity is already in the task, the activities
            // above it are closed instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("scene_type", curSceneType);
            intent.putExtra("scene_name",
                    contactDTO.getName());
            // This lets the list activity tell the two entry kinds apart.
            intent.putExtra("user_status", userStatus);
            context.startActivity(intent);
            isOperate = true;
        }
        
        return isOperate;
    }

    /*
     * 设置置顶接口
     */
    public void onEvent(ContactSetTopEvent contactSetTopEvent) {
        if (!code.equals(contactSetTopEvent.getMsg())){
            return;
        }
        NewlyContactsDto newlyContactsDto = contactSetTopEvent
                .getNewlyContactsDto();

        AdvertiseSetting adSetting = AdvertiseSetting.getInstance();

        String curUserID = ContextDTO.getCurrentUserId();

        if ("20e19515-81a9-4e43-9c62-5fb3dd4e3895"
                .equals(newlyContactsDto.getSceneType())) {
            int userStatus = newlyContactsDto.getUserStatus();
            // The top state is kept per user, and onEventSync reads it back. The time is written
            // with dealDate2String with a null format, and onEventSync parses it with
            // dealString2Date, also with a null format.
            if (userStatus == 0) {
                // 对广告的设置
                adSetting.setADIsTop(curUserID, newlyContactsDto.isTop());
                adSetting.setADTopTime(curUserID, DateUtils.dealDate2String(
                        newlyContactsDto.getTopTime(), null));
            } else if (userStatus == 1) {
                adSetting.setADCSIsTop(curUserID, newlyContactsDto.isTop());
                adSetting.setADCSTopTime(curUserID, DateUtils.dealDate2String(
                        newlyContactsDto.getTopTime(), null));
            }
        }

    }

    /*
     * 删除访客消息
     */
    public void onEvent(ContactDelVMItemEvent contactDelItemEvent) {
        if (!code.equals(contactDelItemEvent.getMsg())){
            return;
        }
        NewlyContactsDto newlyContactsDto = contactDelItemEvent.getNewlyContactsDto();
        String curUserID = ContextDTO.getCurrentUserId();

        AdvertiseSetting adSetting = AdvertiseSetting.getInstance();

        if ("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(newlyContactsDto.getSceneType())) {
            // The newly and detail rows for this user and status are both deleted. The top flag
            // and top time are then reset, and "" makes onEventSync skip topTime. The read flags
            // are left as they are.
            int userStatus = newlyContactsDto.getUserStatus();
            AdvertisiterDBOperator.getInstance().deleteNewlyAllAdData(curUserID,
                    userStatus);
            AdvertisiterDBOperator.getInstance().deleteDetailAllAdData(
                    curUserID, userStatus);

            // 对两类广告的设置值进行清除
            if (userStatus == 0) {
                // 对广告的设置
                adSetting.setADIsTop(curUserID, false);
                adSetting.setADTopTime(curUserID, "");
            } else if (userStatus == 1) {
                adSetting.setADCSIsTop(curUserID, false);
                adSetting.setADCSTopTime(curUserID, "");
            }
        }
    }

    /*
     * 获取个别item数据
     */
    public void onEvent(ContactGetVMItemDataEvent contactGetVMItemDataEvent) {
        if (!code.equals(contactGetVMItemDataEvent.getMsg())){
            return;
        }
        NewlyContactsDto newlyContactsDto = contactGetVMItemDataEvent.getNewlyContactsDto();
        String sceneType = newlyContactsDto.getSceneType();

        // url is never filled and stays empty. defResId starts as the status-0 icon, so a status
        // other than 0 or 1 keeps that icon with an empty name.
        String url = "";
        String name = "";
        int defResId = R.drawable.cc_ic_precision_marketing;
        if ("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(sceneType)) {
            int number = AdvertisiterDBOperator
                    .getInstance()
                    .queryAdviewsChatMsgCount(
                            ContextDTO.getCurrentUserId(),
                            newlyContactsDto.getUserAppId(),
                            newlyContactsDto.getOthersideuserid(),
                            newlyContactsDto.getUserStatus(),
                            newlyContactsDto.getSceneType() == null ? ""
                                    : newlyContactsDto.getSceneType());
            if (newlyContactsDto.getUserStatus() == 0) {
                defResId = R.drawable.cc_ic_precision_marketing;
                name = "红包";
            } else if (newlyContactsDto.getUserStatus() == 1) {
                defResId = R.drawable.cc_ic_precision_marketing_service;
                name = "红包助手";
            }

            // The results are written back into the event object. For other scene types the event
            // is left untouched.
            contactGetVMItemDataEvent.setNumber(number);
            contactGetVMItemDataEvent.setName(name);
            contactGetVMItemDataEvent.setDefResId(defResId);
            contactGetVMItemDataEvent.setUrl(url);
        }
        
    }

    /*
     * 访客消息页面销毁
     */
    public void onEvent(ContactVisitorMessageDestroyEvent contactVisitorMessageDestroyEvent) {
        if (!code.equals(contactVisitorMessageDestroyEvent.getMsg())){
            return;
        }
        // After unregister this handler receives no more events. The view is then removed from
        // both PrecisionMessageHandler and MessageManager.
        VisitorMessageView messageView = contactVisitorMessageDestroyEvent.getView();
        // 注销事件
        EventControler.getDefault().unregister(this);
        // 移除消息监听
        PrecisionMessageHandler.getInstance().removeNewlyContactObserver(messageView);
        MessageManager.getInstance().removeNewlyHandler(messageView);
    }

}
