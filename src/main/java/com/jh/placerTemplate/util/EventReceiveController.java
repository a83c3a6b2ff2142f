/*
 * Handles three kinds of bus events, and each method's name tells which delivery thread it uses.
 * Carousel requests hand their payload to a helper bound to the turnview component. Layout and
 * menu requests start the blocking server fetch in HttpRequestUtil. Click events go to the menu
 * click handler or to the news component, depending on the payload type.
 */
package com.jh.placerTemplate.util;

import android.util.Log;

import com.jh.app.util.BaseToast;
import com.jh.common.app.application.AppSystem;
import com.jh.component.getImpl.ImplerControl;
import com.jh.newsinterface.constants.NewsConstants;
import com.jh.newsinterface.interfaces.INewsInterface;
import com.jh.templateinterface.event.CarouselFigureReqEvent;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.event.OnLayoutAndMenuIOEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.turnviewinterface.IGetTurnViewData;
import com.jh.turnviewinterface.domain.CarouselFigureReqEventDto;

/**
 * 事件订阅者设置
 * 泛型的事件会发送到这个这个事件的线程上
 */
public class EventReceiveController {

    //jhmenu的eventbus
    private JHMenuItemClickImpl jhMenuItemClickImpl = null;

    //新闻事件
    private INewsInterface iNewsInterface = null;

    private IGetTurnViewData mGetTurnViewData;

    public EventReceiveController() {
        jhMenuItemClickImpl = new JHMenuItemClickImpl();
    }

    public void onEventAsync(CarouselFigureReqEvent carouselFigureReqEvent) {
        // The component is looked up again on every event; if it is absent, the request is dropped
        // without any feedback.
        mGetTurnViewData = (IGetTurnViewData) ImplerControl.getInstance()
                .getImpl("turnview",
                        "IGetTurnViewData", null);
        if(mGetTurnViewData!=null){
            // The payload must be a CarouselFigureReqEventDto, otherwise the cast throws
            // ClassCastException.
            CarouselFigureReqEventDto carouselFigureReqEventDto = (CarouselFigureReqEventDto) carouselFigureReqEvent.getObject();
            TurnViewHelper turnViewHelper = new TurnViewHelper(AppSystem.getInstance().getContext(), mGetTurnViewData, carouselFigureReqEventDto);
            turnViewHelper.initTurnViewData();
        }

    }


    public void onEventAsync(OnLayoutAndMenuIOEvent onLayoutAndMenuIOEvent) {
        // The network request inside is synchronous, which is why this runs on the async thread;
        // it passes isFlag false.
        HttpRequestUtil.getAppLayoutMenuInfo();
    }

    /**
     * 第一二级菜单的点击事件
     *
     * @param clickEvent
     */
    public void onEventMainThread(ClickEvent clickEvent) {
        // A null payload fails instanceof and so takes the news branch like any other non-menu
        // object.
        if (clickEvent.getObject() instanceof JHMenuItem) {
            Log.i("MenuClick", "newsEvent:" + System.currentTimeMillis());
            jhMenuItemClickImpl.executeClickEvent(clickEvent);
        } else {
            //新闻点击事件
            iNewsInterface = (INewsInterface) ImplerControl.getInstance().getImpl(NewsConstants.NEWS_COMPONENT_NAME, "INewsInterface",
                    null);
            if (iNewsInterface != null) {
                iNewsInterface.newsClickEvent(clickEvent);
            } else {
                // If the news component cannot be found, the user only sees a toast.
                BaseToast.getInstance(AppSystem.getInstance().getContext(), "不支持此功能!").show();
            }
        }
    }
}
