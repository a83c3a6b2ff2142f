/*
 * Lazily creates one shared helper that looks up the "turnview" component's IGetTurnViewData
 * implementation and asks it to load the current app's carousel.
 */
package com.jh.placerTemplate.turnview;

import android.content.Context;

import com.jh.component.getImpl.ImplerControl;
import com.jh.turnviewinterface.IGetTurnViewData;

public class TurnViewHelper {

	private static TurnViewHelper mHelper = null;
	private static IGetTurnViewData mGetTurnViewData;

	private TurnViewHelper() {
		// The lookup runs only while the static field is still null, so the implementation is
		// resolved once for the whole process.
		if (null == mGetTurnViewData) {
			mGetTurnViewData = (IGetTurnViewData) ImplerControl.getInstance()
					.getImpl("turnview",
							"IGetTurnViewData", null);
		}
	}

	public static TurnViewHelper getInstance() {
		if (null == mHelper) {
			mHelper = new TurnViewHelper();
		}
		return mHelper;
	}

	/**
	 * 要求获取当前App的轮播图
	 * 
	 * @param context
	 */
	public boolean initTurnViewData(Context context) {
		boolean isShow = false;
		// Returns true only when the implementation was found; the outcome of the request itself
		// is not reflected.
		if (mGetTurnViewData != null) {
			mGetTurnViewData.initTurnView(context, 0,
					"00000000-0000-0000-0000-000000000000", true);
			isShow = true;
		}
		return isShow;
	}
}
