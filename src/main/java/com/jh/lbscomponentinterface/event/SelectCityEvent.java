/*
 * Posted by useCity after saving; carries the city now in use.
 */
package com.jh.lbscomponentinterface.event;

import com.jh.lbscomponentinterface.CityInfoDto;

/** The city in use changed. */
public class SelectCityEvent {
	private CityInfoDto city;

	public SelectCityEvent(CityInfoDto city) {
		this.city = city;
	}

	public CityInfoDto getCity() {
		return city;
	}
}
