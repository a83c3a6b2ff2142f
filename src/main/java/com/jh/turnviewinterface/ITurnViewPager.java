/*
 * One carousel's picture list and its current page position.
 */
package com.jh.turnviewinterface;

import com.jh.turnviewinterface.domain.TurnViewsDTO;

import java.util.List;

public interface ITurnViewPager {
	List<TurnViewsDTO> getHots();

	void setCurrentItem(int position);

	int getCurrentItem();
}
