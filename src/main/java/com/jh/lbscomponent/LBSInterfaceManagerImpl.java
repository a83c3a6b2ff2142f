/*
 * Implements every facet itself, so each getter returns this object. startLocation registers a
 * one-shot listener that stores the located city in locatedCity and posts it, and dealNewCity can
 * switch to that city only after a fix has arrived. The city in use lives in the "lbscomponent"
 * preferences: useCity writes it and getCacheCity reads it. useCity also posts SelectCityEvent,
 * which screens pass to onResult.
 */
package com.jh.lbscomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;
import com.jh.eventControler.EventControler;
import com.jh.lbscomponentinterface.CityInfoDto;
import com.jh.lbscomponentinterface.callback.IResultDeal;
import com.jh.lbscomponentinterface.event.CurrentCityEvent;
import com.jh.lbscomponentinterface.event.SelectCityEvent;
import com.jh.lbscomponentinterface.interfaces.ILBSInterfaceManager;
import com.jh.location.LocationService;
import com.jh.locationcomponentinterface.dto.LocationInfo;
import com.jh.locationcomponentinterface.listener.JHLocationListener;

/**
 * The city component: the city in use is kept in preferences ("全国" until one is chosen), the
 * device's city comes from the location service.
 */
public class LBSInterfaceManagerImpl implements ILBSInterfaceManager, ILBSInterfaceManager.IStartLocation,
		ILBSInterfaceManager.ILBSManager, ILBSInterfaceManager.IOnResult, ILBSInterfaceManager.IStartCitySelectActivity {
	/**
	 * Per instance and null until this object's listener gets a fix; other instances don't see it.
	 */
	private CityInfoDto locatedCity;

	@Override
	public IStartLocation getStartLocation() {
		return this;
	}

	@Override
	public ILBSManager getLBSManager() {
		return this;
	}

	@Override
	public IOnResult getOnResult() {
		return this;
	}

	@Override
	public IStartCitySelectActivity getStartCitySelectActivity() {
		return this;
	}

	@Override
	public void startLocation(int type) {
		// The listener removes itself on the first fix or error, so one call yields at most one
		// CurrentCityEvent.
		LocationService.getInstance().registerListener(AppSystem.getInstance().getContext(), 0, new JHLocationListener() {
			@Override
			public void onLocationChanged(LocationInfo locationInfo, boolean uploadImmediately) {
				LocationService.getInstance().unregisterListener(this);
				// The city name serves as both name and code, as in CitySelectActivity.
				locatedCity = new CityInfoDto(locationInfo.getCity(), locationInfo.getCity());
				EventControler.getDefault().post(new CurrentCityEvent(0, locatedCity));
			}

			@Override
			public void onError(String code, String message) {
				LocationService.getInstance().unregisterListener(this);
			}

			@Override
			public void onComponentNotExisted() {
			}
		});
	}

	private static SharedPreferences preferences() {
		return AppSystem.getInstance().getContext().getSharedPreferences("lbscomponent", Context.MODE_PRIVATE);
	}

	@Override
	public CityInfoDto getCacheCity() {
		// Until useCity has run the defaults come back: name 全国, code 0.
		return new CityInfoDto(preferences().getString("name", "全国"), preferences().getString("code", "0"));
	}

	/** Makes city the city in use and tells the screens. */
	static void useCity(CityInfoDto city) {
		// commit writes before the event is posted, so a handler that calls getCacheCity already
		// sees the new city.
		preferences().edit().putString("name", city.getName()).putString("code", city.getCode()).commit();
		EventControler.getDefault().post(new SelectCityEvent(city));
	}

	@Override
	public void dealNewCity(Context context) {
		// Does nothing before a fix and compares names only: located X against cached 全国 switches
		// to X, located X against cached X does nothing.
		if (locatedCity != null && !locatedCity.getName().equals(getCacheCity().getName())) {
			useCity(locatedCity);
		}
	}

	@Override
	public void onResult(IResultDeal deal, SelectCityEvent event) {
		// Sets the name, then refreshes with the code; the event must carry a non-null city.
		deal.setName(event.getCity().getName());
		deal.refresh(event.getCity().getCode());
	}

	@Override
	public void startCitiesActivityForResult(Activity activity) {
		// Request code 0; CitySelectActivity answers RESULT_OK after a pick.
		activity.startActivityForResult(new Intent(activity, CitySelectActivity.class), 0);
	}
}
