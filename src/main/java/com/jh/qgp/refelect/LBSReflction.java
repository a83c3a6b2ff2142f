/*
 * Looks up the ILBSInterfaceManager implementation of lbscomponent through ImplerControl and
 * returns its cached city, or null when the lookup returns nothing.
 */
package com.jh.qgp.refelect;

import com.jh.component.getImpl.ImplerControl;
import com.jh.lbscomponentinterface.CityInfoDto;
import com.jh.lbscomponentinterface.interfaces.ILBSInterfaceManager;

/**
 * 从LBS组件取缓存的城市, 无组件时为null
 */
public class LBSReflction {

	public static CityInfoDto getCacheCityInfo() {
		ILBSInterfaceManager manager = (ILBSInterfaceManager) ImplerControl.getInstance().getImpl("lbscomponent",
				"ILBSInterfaceManager", null);
		return manager == null ? null : manager.getLBSManager().getCacheCity();
	}
}
