/*
 * Location callbacks; LBSInterfaceManagerImpl unregisters its listener in both onLocationChanged
 * and onError.
 */
package com.jh.locationcomponentinterface.listener;

import com.jh.locationcomponentinterface.dto.LocationInfo;

public interface JHLocationListener extends JHMapListener {

	public void onLocationChanged(LocationInfo locationInfo, boolean uploadImmediately);

	public void onError(String code, String message);
}
