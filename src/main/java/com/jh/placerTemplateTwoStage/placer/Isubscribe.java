/*
 * Something that INotifyData objects register with through subscribe.
 */
package com.jh.placerTemplateTwoStage.placer;

import com.jh.placerTemplate.placer.INotifyData;

public interface Isubscribe {
	void subscribe(INotifyData subscriber);
}
