/*
 * Every view WidgetControler builds implements this, so a single pass can refill them all once the
 * menu is ready.
 */
package com.jh.placerTemplate.placer;

/** A drawn widget, told when the menu it shows is ready. */
public interface INotifyData {
	void notifyData();
}
