/*
 * Finds a map component at runtime, trying AMap before BDMap, and exposes it through one
 * process-wide instance that sends location updates to many listeners. Ordinary listeners go into
 * a copy-on-write list, and one inner MyLocationListener passes each fix and error to all of them.
 * That provider subscription is cancelled once the list is empty. A separate distance subscription
 * feeds a single listener slot and is cancelled whenever an ordinary listener registers. The
 * application context captured at registration backs the last-location preferences, and the map
 * fragments and back-press state pass straight through to the component.
 */
package com.jh.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.jh.common.collect.CollectConfig;
import com.jh.component.getImpl.ImplerControl;
import com.jh.locationcomponentinterface.constants.NameConstans;
import com.jh.locationcomponentinterface.dto.LocationInfo;
import com.jh.locationcomponentinterface.dto.LocationOption;
import com.jh.locationcomponentinterface.dto.NaviPlanOption;
import com.jh.locationcomponentinterface.dto.RoutePlanOption;
import com.jh.locationcomponentinterface.interfac.IMapInterface;
import com.jh.locationcomponentinterface.listener.JHLocationListener;
import com.jh.locationcomponentinterface.listener.JHMapListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationService {

	private float latitude;
	private float longitude;
	/**
	 * Receiver of updates relayed by distanceLocationListener; while null, those updates are
	 * dropped.
	 */
	private JHLocationListener mDistanceListener;

	public ISaveLocation getSaveCallback() {
		return saveCallback;
	}

	public void setSaveCallback(ISaveLocation saveCallback) {
		this.saveCallback = saveCallback;
	}

	/**
	 * Optional hook called by SaveLocationData after the in-memory coordinates change; when null,
	 * nothing is forwarded.
	 */
	private ISaveLocation saveCallback;

	public interface ISaveLocation {
		public void saveLocationInfo(LocationInfo info, boolean updateSelf);
	}

	/**
	 * Copy-on-write lists allow duplicates, so a listener added twice is notified twice and needs
	 * two removals.
	 */
	private CopyOnWriteArrayList<JHLocationListener> listeners = new CopyOnWriteArrayList<JHLocationListener>();

	/**
	 * Created eagerly at class load, and the constructor is private, so this is the only instance
	 * and the component lookup first runs here.
	 */
	private static LocationService locationService = new LocationService();

	private Context mContext;

	private LocationService() {
		getIMapInterface();
	}

	/**
	 * Instance field initializers run before the constructor body, so this null does not undo the
	 * constructor's lookup; WhetherComponent refreshes it on each check.
	 */
	private IMapInterface iMapInterface = null;

	public static LocationService getInstance() {
		return locationService;
	}

	/**
	 * The same relay object is handed to the provider on every registration, however many callers
	 * subscribe.
	 */
	private MyLocationListener locationListener = new MyLocationListener();
	private DistanceLocationListener distanceLocationListener = new DistanceLocationListener();
	
	public void registerListener(Context context, int updateDistance,
			JHLocationListener locationListener) {
		if (!WhetherComponent(locationListener))
			return;
		// Starting an ordinary subscription always cancels any distance subscription first.
		unregisterDistanceListener();
		try {
			// Only the application context is kept; saveLocation and the getLast methods read it,
			// so one of the register methods must run before them.
			mContext = context.getApplicationContext();
			synchronized (listeners) {
				listeners.add(locationListener);
			}
			// The provider gets CollectConfig.getUpdateDistance(100) as its distance; an exception
			// here is printed and swallowed, and the listener already added stays in the list.
			iMapInterface.registerListener(context,
					CollectConfig.getUpdateDistance(100), this.locationListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unregisterDistanceListener() {
		if (iMapInterface != null) {
			iMapInterface.unregisterDistanceListener();
		}
	}

	public void registerDistanceListener(Context context, int updateDistance,
			JHLocationListener locationListener) {
		if (!WhetherComponent(locationListener))
			return;
		try {
			mContext = context.getApplicationContext();
			// Overwrites any earlier distance listener, so only the latest one hears from the
			// provider.
			mDistanceListener = locationListener;

			iMapInterface.registerDistanceListener(context,
					CollectConfig.getUpdateDistance(100), this.distanceLocationListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removal from the list happens even when no map component exists. The shared provider
	 * subscription is cancelled when the last listener has left.
	 */
	public void unregisterListener(JHLocationListener locationListener) {
		synchronized (listeners) {
			listeners.remove(locationListener);
		}
		// With no component, the removed listener is told through onComponentNotExisted and the
		// provider is not touched.
		if (!WhetherComponent(locationListener) || !listeners.isEmpty())
			return;
		iMapInterface.unregisterListener(this.locationListener);
	}

	/**
	 * 计算两个可用经纬度点见的直线距离
	 * 
	 * @param latLng1
	 * @param latLng2
	 * @return
	 */
	public static float calculateLineDistance(LatLng latLng1,
			LatLng latLng2) {
		double lon1 = latLng1.longitude; // 第一个经纬度的经度
		double lat1 = latLng1.latitude; // 第一个经纬度的纬度
		double lon2 = latLng2.longitude; // 第二个经纬度的经度
		double lat2 = latLng2.latitude; // 第二个经纬度的纬度
		lon1 = lon1 * 0.01745329251994329;
		lat1 = lat1 * 0.01745329251994329;
		lon2 = lon2 * 0.01745329251994329;
		lat2 = lat2 * 0.01745329251994329;
		double sinLon1 = Math.sin(lon1);
		double sinLat1 = Math.sin(lat1);
		double cosLon1 = Math.cos(lon1);
		double cosLat1 = Math.cos(lat1);
		double sinLon2 = Math.sin(lon2);
		double sinLat2 = Math.sin(lat2);
		double cosLon2 = Math.cos(lon2);
		double cosLat2 = Math.cos(lat2);
		// points on the unit sphere
		double[] point1 = new double[3];
		double[] point2 = new double[3];
		// Each point becomes x, y, z on the unit sphere, so the straight-line gap between them is
		// a chord.
		point1[0] = (cosLat1 * cosLon1);
		point1[1] = (cosLat1 * sinLon1);
		point1[2] = sinLat1;
		point2[0] = (cosLat2 * cosLon2);
		point2[1] = (cosLat2 * sinLon2);
		point2[2] = sinLat2;
		double chord = Math
				.sqrt((point1[0] - point2[0])
						* (point1[0] - point2[0])
						+ (point1[1] - point2[1])
						* (point1[1] - point2[1])
						+ (point1[2] - point2[2])
						* (point1[2] - point2[2]));
		// asin of half the chord is half the central angle, so the result is surface arc length:
		// identical points give 0, antipodal points give chord 2, asin(1) and half the
		// circumference.
		double halfAngle = Math.asin(chord / 2.0D);

		// twice the earth radius in meters
		return (float) (halfAngle * 1.27420015798544E07);
	}

	/**
	 * Stored as floats, so precision beyond float is lost; commit writes synchronously.
	 */
	public void saveLocation(double latitude, double longitude) {
		SharedPreferences sp = mContext.getSharedPreferences("last_location",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.putFloat("latitude", (float) latitude);
		et.putFloat("longitude", (float) longitude);
		et.commit();
	}

	public float getLastLatitude() {
		SharedPreferences sp = mContext.getSharedPreferences("last_location",
				Context.MODE_PRIVATE);
		// Returns 0 when nothing was saved, indistinguishable from a saved 0.
		return sp.getFloat("latitude", 0);
	}

	public float getLastLongitude() {
		SharedPreferences sp = mContext.getSharedPreferences("last_location",
				Context.MODE_PRIVATE);
		return sp.getFloat("longitude", 0);
	}

	@SuppressLint("SimpleDateFormat")
	public String GetCreenDate(String timeFormat) {
		// The device's default locale and time zone apply to the formatted time.
		if (timeFormat == null) {
			timeFormat = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		return sdf.format(new Date());
	}

	public void SaveLocationData(LocationInfo locationInfo, boolean isGetMy) {
		// locationService is this sole instance, so these are the fields getLatitude and
		// getLongitude return.
		locationService
				.setLatitude(Double.valueOf(locationInfo.getLatitude())
						.floatValue());
		locationService.setLongitude(Double.valueOf(
				locationInfo.getLongitude()).floatValue());
		if (saveCallback != null) {
			saveCallback.saveLocationInfo(locationInfo, isGetMy);
		}
	}

	/**
	 * Both callbacks go only to mDistanceListener, bypassing the list; onComponentNotExisted stays
	 * the inherited no-op.
	 */
	class DistanceLocationListener extends MyLocationListener{
		@Override
		public void onLocationChanged(LocationInfo locationInfo,
				boolean uploadImmediately) {
			if(mDistanceListener != null)
				mDistanceListener.onLocationChanged(locationInfo, uploadImmediately);
		}
		
		@Override
		public void onError(String code, String message) {
			if(mDistanceListener != null)
				mDistanceListener.onError(code, message);
		}
	}
	
	class MyLocationListener implements JHLocationListener {
		@Override
		public void onLocationChanged(LocationInfo locationInfo,
				boolean uploadImmediately) {
			// The lock is held while calling out; a callback may re-enter on the same thread, but
			// other threads registering wait until delivery ends.
			synchronized (listeners) {
				if (listeners != null) {
					for(JHLocationListener locationListener:listeners){
						locationListener.onLocationChanged(locationInfo, uploadImmediately);
					}
				}
			}
		}

		@Override
		public void onError(String code, String message) {
			synchronized (listeners) {
				if (listeners != null) {
					for(JHLocationListener locationListener:listeners){
						locationListener.onError(code, message);
					}
				}
			}
		}

		@Override
		public void onComponentNotExisted() {

		}
	};

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	

	/**
	 * The result, possibly null, replaces the field on every call.
	 */
	private IMapInterface getIMapInterface() {
		iMapInterface = (IMapInterface) ImplerControl.getInstance().getImpl(
				NameConstans.AMAP_COMPONENT_NAME,
				IMapInterface.InterfaceName, null);
		if (iMapInterface == null) {
			iMapInterface = (IMapInterface) ImplerControl.getInstance()
					.getImpl(NameConstans.BD_COMPONENT_NAME,
							IMapInterface.InterfaceName, null);
		}
		return iMapInterface;
	}

	/**
	 * Gate for each component call; on failure it notifies the given listener, if any, and returns
	 * false.
	 */
	private boolean WhetherComponent(JHMapListener mListener) {
		if (getIMapInterface() == null) {
			if (mListener != null)
				mListener.onComponentNotExisted();
			return false;
		}
		return true;
	}
	
	public Fragment showRoutePlan(RoutePlanOption option, JHMapListener mListener){
		if (!WhetherComponent(mListener)) {
			return null;
		}
		return iMapInterface.showRoutePlan(option);
	}
	public  Fragment showNaviPlan(NaviPlanOption option, JHMapListener mListener){
		if (!WhetherComponent(mListener)) {
			return null;
		}
		return iMapInterface.showNaviPlan(option);
	}
	public Fragment showDesAndLoc(LocationOption option, JHMapListener mListener){
		if (!WhetherComponent(mListener)) {
			return null;
		}
		return iMapInterface.showDesAndLoc(option);
	}
	public boolean getBackPressState(){
		// Answers true when no component is found; no listener is notified.
		if (!WhetherComponent(null)) {
			return true;
		}
		return iMapInterface.getBackPressState();
	}

	public static final class LatLng implements Parcelable,
			Cloneable {
		/**
		 * US symbols make the formatted text always use a dot, so Double.parseDouble reads it back
		 * in any default locale.
		 */
		private static final DecimalFormat formatter;
		public final double latitude;
		public final double longitude;

		/**
		 * Constructs a new object with the specified latitude and longitude.
		 *
		 * @param lat
		 *            the latitude of the LatLng object
		 * @param lon
		 *            the longitude of the LatLng object
		 */
		public LatLng(double lat, double lon) {
			// Out-of-range longitudes wrap into [-180, 180): 190 gives (10 % 360 + 360) % 360 -
			// 180 = -170, and -200 gives 160; latitude is clamped, so 95 becomes 90.
			if (-180.0D <= lon && lon < 180.0D) {
				this.longitude = roundToSixDecimals(lon);
			} else {
				this.longitude = roundToSixDecimals(
						((lon - 180.0D) % 360.0D + 360.0D) % 360.0D - 180.0D);
			}
			this.latitude = roundToSixDecimals(Math.max(-90.0D,
					Math.min(90.0D, lat)));
		}

		private double roundToSixDecimals(double value) {
			// DecimalFormat rounds half-even by default, to six places here.
			return Double.parseDouble(formatter.format(value));
		}

		public LatLng clone() {
			return new LatLng(this.latitude, this.longitude);
		}

		public int describeContents() {
			return 0;
		}

		public int hashCode() {
			// The shift binds tighter than the xor, folding each 64-bit pattern into 32 bits
			// before the 31-based mixing.
			int i = 31 + (int) (Double.doubleToLongBits(this.latitude) ^ Double
					.doubleToLongBits(this.latitude) >>> 32);
			i = i * 31
					+ (int) (Double.doubleToLongBits(this.longitude) ^ Double
							.doubleToLongBits(this.longitude) >>> 32);
			return i;
		}

		public String toString() {
			return "lat/lng: (" + this.latitude + "," + this.longitude + ")";
		}

		public void writeToParcel(Parcel dest, int flags) {
			// Longitude is written before latitude; a reader must take them in that order.
			dest.writeDouble(this.longitude);
			dest.writeDouble(this.latitude);
		}

		static {
			// Runs at class initialisation, before any constructor can use formatter.
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(
					Locale.US);
			formatter = new DecimalFormat("0.000000", symbols);
		}
	}
}
