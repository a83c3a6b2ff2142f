/*
 * Declares what a keyed turn-view picture manager offers: loading data for an id, assigning hot
 * items, clearing or removing pagers by key, and a first-ad-load flag.
 */
package com.jh.turnviewinterface;

import com.jh.turnviewinterface.domain.TurnViewsDTO;

import java.util.List;

public interface ITurnViewPic {
	void initData(Object mContext, String stid, List<String> list);

	void setHots(List<TurnViewsDTO> turnViews, String type, int index);
	
	void clearTurnView(Object mContext, List<String> tids);
	
	void clear();
	
	boolean getFirstLoadAD();
	
	void setFirstLoadAD(boolean isFirst);

	void removeTurnView(String key);

	ITurnViewPager getTurnViewPager(String key);
}
