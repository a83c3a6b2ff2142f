/*
 * Thin facade over the TurnViewPic singleton; the two getters delegate directly, while
 * initTurnView first checks the calling thread.
 */
package com.jh.turnview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.turnviewinterface.IGetTurnViewData;
import com.jh.turnviewinterface.ITurnViewPager;
import com.jh.turnviewinterface.ITurnViewPic;

/**
 * The carousel component over TurnViewPic. TurnViewPic builds views and keeps unsynchronized maps,
 * so a request made off the main thread is run on it.
 */
public class GetTurnViewDataImpl implements IGetTurnViewData {

	@Override
	public ITurnViewPic getTurnViewPic() {
		return TurnViewPic.getInstance();
	}

	@Override
	public void initTurnView(final Context context, final int posType, final String id, final boolean isRefresh) {
		// On the main thread the call runs at once; from another thread it is queued and returns
		// before initialization runs, so a pager read right after may not reflect it yet.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			TurnViewPic.getInstance().initTurnView(context, posType, id, isRefresh);
		} else {
			// A fresh Handler on the main looper per call; the arguments are final so the Runnable
			// can use them later.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					TurnViewPic.getInstance().initTurnView(context, posType, id, isRefresh);
				}
			});
		}
	}

	@Override
	public ITurnViewPager getTurnViewPager(String id) {
		return TurnViewPic.getInstance().getTurnViewPager(id);
	}
}
