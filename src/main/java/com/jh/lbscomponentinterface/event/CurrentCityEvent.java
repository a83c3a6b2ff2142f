/*
 * Generic tag and object event; LBSInterfaceManagerImpl posts tag 0 with a CityInfoDto, so readers
 * cast obj.
 */
package com.jh.lbscomponentinterface.event;

/** The device's city was located (tag 0, obj the CityInfoDto). */
public class CurrentCityEvent {
	private int tag;
	private Object obj;

	public CurrentCityEvent(int tag, Object obj) {
		this.tag = tag;
		this.obj = obj;
	}

	public int getTag() {
		return tag;
	}

	public Object getObj() {
		return obj;
	}
}
