/*
 * Callback contract through which an incoming advertise message is offered to a listener.
 */
package com.jh.contactredpapercomponent;

import com.jh.contactredpapercomponentinterface.model.AdvertiseMessageDto;

public interface AdvertiseMessageHandler {

	public boolean hasMessage(AdvertiseMessageDto dto);

}
