/*
 * Observers come in two add/remove pairs typed on NewlyContactsDto, one MessageObserver and one
 * ADMessageHandler. A caller removes with the same instance it added.
 */
package com.jh.contactredpapercomponentinterface;

import com.jh.publiccomtactinterface.ADMessageHandler;
import com.jh.publiccomtactinterface.MessageObserver;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;

/**
 * Public entry of the red packet component, found through ImplerControl("redPagerComponent",
 * "IRedPaperManager").
 */
public interface IRedPaperManager {
	public void startAdList();

	public void addRedPaperNewlyObserver(MessageObserver<NewlyContactsDto> observer);

	public void removeRedPaperNewlyObserver(MessageObserver<NewlyContactsDto> observer);

	public void addRedPaperADObserver(ADMessageHandler<NewlyContactsDto> observer);

	public void removeRedPaperADObserver(ADMessageHandler<NewlyContactsDto> observer);
}
