/*
 * Hands out four narrow facets: starting location, reading or updating the cached city, applying a
 * SelectCityEvent to a screen, and opening the city picker. Callers reach each operation through
 * the getter for its facet, which in LBSInterfaceManagerImpl is always the same object.
 */
package com.jh.lbscomponentinterface.interfaces;

import android.app.Activity;
import android.content.Context;

import com.jh.lbscomponentinterface.CityInfoDto;
import com.jh.lbscomponentinterface.callback.IResultDeal;
import com.jh.lbscomponentinterface.event.SelectCityEvent;

/** The city (LBS) component, registered as "lbscomponent"/"ILBSInterfaceManager". */
public interface ILBSInterfaceManager {
	IStartLocation getStartLocation();

	ILBSManager getLBSManager();

	IOnResult getOnResult();

	IStartCitySelectActivity getStartCitySelectActivity();

	interface IStartLocation {
		/** Locates the device; the city comes as CurrentCityEvent(tag 0). */
		void startLocation(int type);
	}

	interface ILBSManager {
		/**
		 * The city in use, with defaults when none has been saved.
		 */
		CityInfoDto getCacheCity();

		/** Switches to the located city when it differs from the cached one. */
		void dealNewCity(Context context);
	}

	interface IOnResult {
		void onResult(IResultDeal deal, SelectCityEvent event);
	}

	interface IStartCitySelectActivity {
		void startCitiesActivityForResult(Activity activity);
	}
}
