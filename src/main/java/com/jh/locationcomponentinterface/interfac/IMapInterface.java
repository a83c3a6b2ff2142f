/*
 * Contract a map component implements so LocationService can reach it. Listener subscriptions are
 * cancelled by passing the same listener back. The distance subscription has a single
 * parameterless cancel. Three methods build a Fragment from an option object, and
 * getBackPressState reports the component's back-press answer.
 */
package com.jh.locationcomponentinterface.interfac;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.jh.locationcomponentinterface.dto.LocationOption;
import com.jh.locationcomponentinterface.dto.NaviPlanOption;
import com.jh.locationcomponentinterface.dto.RoutePlanOption;
import com.jh.locationcomponentinterface.listener.JHLocationListener;

public interface IMapInterface {

	/**
	 * Key passed to ImplerControl together with a component name to obtain an implementation.
	 */
	public static String InterfaceName = "IMapInterface";

	/*
	 * 注册定位监听
	 */
	public void registerListener(Context context, int updateDistance,
			JHLocationListener locationListener);

	/*
	 * 注销位置监听
	 */
	public void unregisterListener(JHLocationListener locationListener);

	/*
	 * 注册不间断监听
	 */
	public void registerDistanceListener(Context context, int updateDistance,
			JHLocationListener locationListener);

	/*
	 * 注销不间断监听
	 */
	public void unregisterDistanceListener();

	/*
	 * 路线规划
	 */
	public Fragment showRoutePlan(RoutePlanOption option);

	/*
	 * 导航
	 */
	public Fragment showNaviPlan(NaviPlanOption option);

	/*
	 * 定位与目的地
	 */
	public Fragment showDesAndLoc(LocationOption option);
	/**
	 * 是否消费返回事件
	 * @return
	 */
	public boolean getBackPressState();
}
