/*
 * Implemented by GetTurnViewDataImpl, which forwards all three calls to TurnViewPic and runs
 * initTurnView on the main thread.
 */
package com.jh.turnviewinterface;

import android.content.Context;

/** The carousel component, registered as "turnview"/"IGetTurnViewData". */
public interface IGetTurnViewData {
	ITurnViewPic getTurnViewPic();

	void initTurnView(Context context, int posType, String id, boolean isRefresh);

	ITurnViewPager getTurnViewPager(String id);
}
