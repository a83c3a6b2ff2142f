/*
 * Keeps the last reported position as "longitude,latitude" text for collection records by
 * listening to the location service. The value stays empty until the first non-null fix, and a
 * null fix keeps the previous value. Errors and a missing location component are ignored.
 */
package com.jh.collect.manager;

import com.jh.common.app.application.AppSystem;
import com.jh.location.LocationService;
import com.jh.locationcomponentinterface.dto.LocationInfo;
import com.jh.locationcomponentinterface.listener.JHLocationListener;

/**
 * 采集记录的位置: 最近一次定位的"经度,纬度"
 */
public class DataCollectLocationManager implements JHLocationListener {
	private static DataCollectLocationManager instance = new DataCollectLocationManager();
	private String locationInfo = "";

	public static DataCollectLocationManager getInstance() {
		return instance;
	}

	public String getLocationInfo() {
		return locationInfo;
	}

	/** 重新注册定位 */
	public void reRegisterLocationService() {
		// Removes any earlier registration of this listener before adding a new one with the app
		// context.
		LocationService.getInstance().unregisterListener(this);
		LocationService.getInstance().registerListener(AppSystem.getInstance().getContext(), 0, this);
	}

	@Override
	public void onLocationChanged(LocationInfo location, boolean uploadImmediately) {
		if (location != null) {
			locationInfo = location.getLongitude() + "," + location.getLatitude();
		}
	}

	@Override
	public void onError(String errorCode, String errorContent) {
	}

	@Override
	public void onComponentNotExisted() {
	}
}
