/*
 * Observers attach and detach in pairs, with the same instance for both calls.
 */
package com.jh.customerservicecomponentinterface;

import com.jh.publiccomtactinterface.MessageObserver;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;

/**
 * The customer-service component: who hears of its new sessions.
 */
public interface ICSManager {
	void addCSNewlyObserver(MessageObserver<NewlyContactsDto> observer);

	void removeCSNewlyObserver(MessageObserver<NewlyContactsDto> observer);
}
