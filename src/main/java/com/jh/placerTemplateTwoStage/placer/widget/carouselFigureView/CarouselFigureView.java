/*
 * Extends the base carousel with refresh wiring for a two-stage activity host. While attached it
 * listens on the shared EventControler bus. A RefreshEvent reloads turn-view data, and a
 * TurnViewsRepEvent is handled by the base class and then ends the host's header refresh.
 * Registration in onAttachedToWindow and unregistration in onDetachedFromWindow must stay paired,
 * so a detached view stops receiving events.
 */
package com.jh.placerTemplateTwoStage.placer.widget.carouselFigureView;

import android.content.Context;
import android.view.View;

import com.jh.eventControler.EventControler;
import com.jh.placerTemplate.analytical.layout.model.Widget;
import com.jh.placerTemplate.turnview.TurnViewHelper;
import com.jh.placerTemplateTwoStage.Interface.IrectangleTwoStageActivity;
import com.jh.placerTemplateTwoStage.utils.RefreshEvent;
import com.jh.templateinterface.event.CarouselFigureReqEvent;
import com.jh.turnviewinterface.domain.CarouselFigureReqEventDto;
import com.jh.turnviewinterface.event.TurnViewsRepEvent;

public class CarouselFigureView extends
        com.jh.placerTemplate.placer.widget.carouselFigureView.CarouselFigureView {

    public CarouselFigureView(Context context) {
        super(context);
    }

    public CarouselFigureView(Context context, Widget widget) {
        super(context, widget);
        // Only a host that implements IrectangleTwoStageActivity is told; in any other context
        // this step is skipped.
        if(context != null && context instanceof IrectangleTwoStageActivity){
            ((IrectangleTwoStageActivity) context).setNoRefresh(false);
        }
    }
    
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventControler.getDefault().register(this);
        // Loading right after registering means the data is fetched each time the view is
        // attached, not only once.
        initTurnViewData();
    }
    
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventControler.getDefault().unregister(this);
    }
    
    public void onEventMainThread(RefreshEvent event){
        initTurnViewData();
    }
    
    private void initTurnViewData(){
        // When the helper reports false, the whole carousel is hidden with GONE, so it takes no
        // layout space.
        if(!TurnViewHelper.getInstance().initTurnViewData(context)){
            setVisibility(View.GONE);
        }
    }
    
    @Deprecated
    private void sendCarouselFigureReqEvent(){
      CarouselFigureReqEventDto eventDto = new CarouselFigureReqEventDto();
      eventDto.setPartNum(0);
      eventDto.setRefresh(true);
      eventDto.setPosType(0);
      CarouselFigureReqEvent ev = new CarouselFigureReqEvent("", 0);
      ev.setObject(eventDto);
      EventControler.getDefault().post(ev);
      
    }
    
    public void onEventMainThread(TurnViewsRepEvent event) {
        // The base class handles the reply first; the host's header refresh is ended only
        // afterwards.
        super.onEventMainThread(event);
        if(context != null && context instanceof IrectangleTwoStageActivity){
            IrectangleTwoStageActivity i= (IrectangleTwoStageActivity) context;
            i.onHeaderRefreshComplete();
        }
    }

}
