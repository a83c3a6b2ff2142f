/*
 * Prepares carousel data for one display position. The constructor derives a part id from the
 * request, then takes the cached hots from the pager registered for that id, or an empty list when
 * none is registered. initTurnViewData then asks IGetTurnViewData to load data for the request's
 * position type, business id and refresh flag.
 */
package com.jh.placerTemplate.util;

import android.content.Context;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.turnviewinterface.IGetTurnViewData;
import com.jh.turnviewinterface.ITurnViewPager;
import com.jh.turnviewinterface.domain.CarouselFigureReqEventDto;
import com.jh.turnviewinterface.domain.TurnViewsDTO;

import java.util.ArrayList;
import java.util.List;

public class TurnViewHelper{
	private List<TurnViewsDTO> hots;
	private String mPartId;
	private Context mContext;
	private IGetTurnViewData mGetTurnViewData;
	private CarouselFigureReqEventDto mReqEventDto;
	private ConcurrenceExcutor mConcurrenceExcutor;
	
	public TurnViewHelper(Context context,IGetTurnViewData getTurnViewData, CarouselFigureReqEventDto reqEventDto) {
		mContext = context;
		mGetTurnViewData = getTurnViewData;
		mReqEventDto = reqEventDto;
		mConcurrenceExcutor = ConcurrenceExcutor.getInstance();
		// Position type 0 uses a fixed GUID string as the part id, and any other type uses the
		// business id; e.g. posType 2 with posBizId "B" gives "B".
		mPartId = reqEventDto.getPosType() == 0 ? "00000000-0000-0000-0000-000000000000" : 
			reqEventDto.getPosBizId();
		ITurnViewPager turnViewPager = mGetTurnViewData.getTurnViewPager(mPartId);
		if(null != turnViewPager){
			hots = turnViewPager.getHots();
		}else {
			hots = new ArrayList<TurnViewsDTO>();
		}
	}

	public void initTurnViewData() {
		initTurnView();
	}
	
	private void initTurnView(){
		// The raw posBizId is passed here, not mPartId, even when the position type is 0.
		mGetTurnViewData.initTurnView(mContext, mReqEventDto.getPosType(), mReqEventDto.getPosBizId(),
				mReqEventDto.isRefresh());
	}
}
