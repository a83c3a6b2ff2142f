/*
 * Stand-in for the map component (device location through the AMap SDK, route / navigation /
 * destination maps): it reports the positions a run or a test gives it (report / reportError) to
 * the listeners registered with it, and shows its map screens as plain fragments naming the screen
 * and the last position. Its start-up registers it in ImplerControl as ("AMap", "IMapInterface").
 */
package com.jh.amapcomponent;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.component.AppInit;
import com.jh.component.getImpl.ImplerControl;
import com.jh.location.LocationService;
import com.jh.locationcomponentinterface.constants.NameConstans;
import com.jh.locationcomponentinterface.dto.LocationInfo;
import com.jh.locationcomponentinterface.dto.LocationOption;
import com.jh.locationcomponentinterface.dto.NaviPlanOption;
import com.jh.locationcomponentinterface.dto.RoutePlanOption;
import com.jh.locationcomponentinterface.interfac.IMapInterface;
import com.jh.locationcomponentinterface.listener.JHLocationListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class AMapComponent implements IMapInterface, AppInit {

	private static final CopyOnWriteArraySet<JHLocationListener> listeners = new CopyOnWriteArraySet<JHLocationListener>();
	private static JHLocationListener distanceListener;
	private static LocationInfo last;

	/** A new position from the device: saved as the last location, then sent to the listeners. */
	public static void report(LocationInfo info) {
		last = info;
		if (listeners.isEmpty() && distanceListener == null)
			return;
		LocationService.getInstance().SaveLocationData(info, false);
		LocationService.getInstance().saveLocation(info.getLatitude(), info.getLongitude());
		for (JHLocationListener l : listeners)
			l.onLocationChanged(info, false);
		if (distanceListener != null)
			distanceListener.onLocationChanged(info, false);
	}

	public static void reportError(String code, String message) {
		for (JHLocationListener l : listeners)
			l.onError(code, message);
		if (distanceListener != null)
			distanceListener.onError(code, message);
	}

	public static boolean isListening() {
		return !listeners.isEmpty() || distanceListener != null;
	}

	@Override
	public void initApp(Application context, String processName) {
		ImplerControl.getInstance().register(NameConstans.AMAP_COMPONENT_NAME, IMapInterface.InterfaceName, this);
	}

	@Override
	public void registerListener(Context context, int updateDistance, JHLocationListener locationListener) {
		listeners.add(locationListener);
	}

	@Override
	public void unregisterListener(JHLocationListener locationListener) {
		listeners.remove(locationListener);
	}

	@Override
	public void registerDistanceListener(Context context, int updateDistance, JHLocationListener locationListener) {
		distanceListener = locationListener;
	}

	@Override
	public void unregisterDistanceListener() {
		distanceListener = null;
	}

	@Override
	public Fragment showRoutePlan(RoutePlanOption option) {
		return MapFragment.of("路线规划");
	}

	@Override
	public Fragment showNaviPlan(NaviPlanOption option) {
		return MapFragment.of("导航");
	}

	@Override
	public Fragment showDesAndLoc(LocationOption option) {
		return MapFragment.of("定位与目的地");
	}

	@Override
	public boolean getBackPressState() {
		return false;
	}

	public static class MapFragment extends Fragment {

		static MapFragment of(String screen) {
			MapFragment f = new MapFragment();
			Bundle b = new Bundle();
			b.putString("screen", screen);
			f.setArguments(b);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView v = new TextView(inflater.getContext());
			v.setText(getArguments().getString("screen")
					+ (last == null ? "" : " (" + last.getLatitude() + "," + last.getLongitude() + ")"));
			return v;
		}
	}
}
