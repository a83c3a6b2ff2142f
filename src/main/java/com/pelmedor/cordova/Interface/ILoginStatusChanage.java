/*
 * Called with no arguments on every login and logout that LoginReceiver hears.
 */
package com.pelmedor.cordova.Interface;

public interface ILoginStatusChanage {

	public void onChange();
}
