/*
 * Marker event holding only the base msg and tag.
 */
package com.jh.templateinterface.event;

public class SettingPerSonalEvent extends BaseEvent {
	public SettingPerSonalEvent(String msg, int tag) {
		super(msg, tag);
	}
}
