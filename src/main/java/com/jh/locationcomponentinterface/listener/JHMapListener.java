/*
 * Base listener holding only the callback for a missing map component.
 */
package com.jh.locationcomponentinterface.listener;

public interface JHMapListener {

	/*
	 * 没有地图组件
	 */
	public void onComponentNotExisted();
}
