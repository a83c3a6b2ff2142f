/*
 * Holds process-wide app state behind a lazily created singleton: screen metrics, a shared
 * 8-thread executor, an event controller, a reminder interval, a server clock offset and the last
 * resolved province or city. Building the instance starts a reminder-setting fetch through
 * SecondsKillSettingTask, a business base info fetch, and a one-shot location lookup that fills
 * the static currentAddress. The collectData methods save a user action through DataCollectDao and
 * then call QGPDataCollectManager. The screen getters return zero until init has been called with
 * a Context.
 */
package com.jh.qgp.core;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.collect.manager.DataCollectLocationManager;
import com.jh.common.app.application.AppSystem;
import com.jh.common.collect.CollectService;
import com.jh.eventControler.EventControler;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.location.LocationService;
import com.jh.locationcomponentinterface.dto.LocationInfo;
import com.jh.locationcomponentinterface.listener.JHLocationListener;
import com.jh.net.NetworkUtils;
import com.jh.qgp.bussiness.BussinessInfoUtil;
import com.jh.qgp.collect.QGPDataCollectManager;
import com.jh.qgp.collect.db.DataCollectDao;
import com.jh.qgp.collect.dto.SaveCollectDataDTO;
import com.jh.qgp.dto.SecondsKillSettingReqDTO;
import com.jh.qgp.dto.SecondsKillSettingResDTO;
import com.jh.qgp.refelect.LBSReflction;
import com.jh.qgp.task.SecondsKillSettingTask;

/**
 * 核心数据
 */
public class CoreApi {

	private static CoreApi mInstance = null;
	// 屏幕宽、高、密度
	private int screenWidth, screenHeight;
	private float density;
	private long notifyTime = 1800000; // 默认30分钟
	/**
	 * Milliseconds to add to the local clock to get server time. It stays 0 until setServerTime
	 * runs, so until then getServerTime is just local time.
	 */
	private long compareServerTime = 0;

	// 异步线程池
	private ConcurrenceExcutor excutor;
	// 事件处理器
	private EventControler eventControler;

	private String locationInfo = "";
	private String version = android.os.Build.VERSION.RELEASE; // 系统版本

	/**
	 * The first getInstance call runs this constructor, which also creates the Handler inside
	 * GetCurrentAdrress. The no-argument Handler constructor needs that calling thread to have a
	 * Looper.
	 */
	private CoreApi() {
		excutor = new ConcurrenceExcutor(8);
		eventControler = EventControler.builder().build();
		initNotifySetting();
		initBusinessBaseInfo(JHTaskExecutor.getInstance());
	}
	
	private void initBusinessBaseInfo(JHTaskExecutor taskExecutor) {
		getDataWithFreightInfo();
		BussinessInfoUtil.getBussinessBaseInfo(taskExecutor);
	}

	private void getDataWithFreightInfo() {
		new GetCurrentAdrress().getDataWithFreightInfo();
	}
	
	private static class GetCurrentAdrress implements JHLocationListener{
		private Handler mHandler = new Handler();
		private boolean getLocationInfo;
		/**
		 * Two minutes, or 120,000 ms; after this the listener is unregistered whether or not a
		 * location arrived.
		 */
		private long timeoutTime = 2*60*1000;
		private void getDataWithFreightInfo() {
			// Without a network the listener is never registered, but the delayed unregister below
			// is still posted.
			if (NetworkUtils.isNetworkAvailable(AppSystem.getInstance().getContext())) {
				LocationService.getInstance().registerListener(AppSystem.getInstance().getContext(), 0, this);
			}
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					LocationService.getInstance().unregisterListener(GetCurrentAdrress.this);
				}
			}, timeoutTime);
		}

		@Override
		public void onError(String errorCode, String errorContent) {
		}

		@Override
		public void onComponentNotExisted() {
			
		}

		@Override
		public void onLocationChanged(LocationInfo location, boolean uploadImmediately) {
			if (!getLocationInfo&&location!=null) {
				// Province is preferred and city is the fallback. If both are null or empty, the
				// listener stays registered for the next update or until the timeout.
				currentAddress = location.getProvince()!=null?location.getProvince():location.getCity();
				if (!TextUtils.isEmpty(currentAddress)) {
					getLocationInfo = true;
					LocationService.getInstance().unregisterListener(this);
				}
			}else {
				LocationService.getInstance().unregisterListener(this);
			}
		}
		
	}

	/**
	 * Static and written from the location callback. It stays empty until a location resolves or
	 * getCurrentAdress puts in its default.
	 */
	private static String currentAddress="";
	private void initNotifySetting() {

		// 初始化推送时长
		SecondsKillSettingTask setTask = new SecondsKillSettingTask(AppSystem
				.getInstance().getContext(),
				new IGetDataCallBack<SecondsKillSettingResDTO>() {

					@Override
					public void getDataSuccess(SecondsKillSettingResDTO result,
							String flag) {
						if (result != null) {
							// remindMin is in minutes, so 30 becomes 30 * 60 * 1000 = 1,800,000
							// ms, the same as the default. A null result keeps the current value.
							long remindTime = result.getRemindMin() * 60 * 1000;
							setNotifyTime(remindTime);
						}
					}

					@Override
					public void getDataFailed(String errmsg, String flag) {

					}
				}) {

			@Override
			public SecondsKillSettingReqDTO initReqDto() {
				SecondsKillSettingReqDTO dto = new SecondsKillSettingReqDTO();
				dto.setAppId(AppSystem.getInstance().getAppId());
				return dto;
			}
		};

		JHTaskExecutor.getInstance().addTask(setTask);
	}

	public static CoreApi getInstance() {

		if (mInstance == null) {
			mInstance = new CoreApi();
		}
		return mInstance;
	}

	/**
	 * 初始化数据
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// 设置屏幕尺寸
		setScreenSize(context);
	}

	/**
	 * 设置屏幕尺寸
	 * 
	 * @param context
	 */
	private void setScreenSize(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		density = context.getResources().getDisplayMetrics().density;

		// 确保宽度不大于高度（异或交换）
		if (screenWidth > screenHeight) {
			screenWidth = screenWidth ^ screenHeight;
			screenHeight = screenWidth ^ screenHeight;
			screenWidth = screenWidth ^ screenHeight;
		}
	}

	/**
	 * 获得异步线程池
	 * 
	 * @return
	 */
	public ConcurrenceExcutor geteExcutor() {
		return excutor;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * 获取手机像素密度系数
	 * 
	 * @return
	 */
	public float getScreenDensity() {
		return density;
	}

	/**
	 * 获得事件管理器
	 */
	public EventControler getEventControler() {
		return eventControler;
	}

	/**
	 * 获取提醒时长
	 * 
	 * @return
	 */
	public long getNotifyTime() {
		return notifyTime;
	}

	/**
	 * 设置提醒时长
	 * 
	 * @param time
	 */
	public void setNotifyTime(long time) {
		notifyTime = time;
	}

	/**
	 * 获取服务器时间（系统时间+时间差）
	 * 
	 * @return
	 */
	public long getServerTime() {
		return compareServerTime + System.currentTimeMillis();
	}

	/**
	 * 获取时间差
	 * 
	 * @return
	 */
	public long getcompareServerTime() {
		return compareServerTime;
	}

	/**
	 * 设置时间差
	 * 
	 * @param servertime
	 */
	public void setServerTime(long servertime) {
		// The offset is server time minus local time at the moment of the call. A server time of
		// 1,000,500 at local 1,000,000 stores 500, so at local 2,000,000 getServerTime returns
		// 2,000,500.
		compareServerTime = servertime - System.currentTimeMillis();
	}

	/**
	 * 系统版本号
	 * 
	 * @return
	 */
	public String getHandSetInfo() {
		return version;
	}

	/**
	 * 获取网络IP
	 * 
	 * @return
	 */
	public String getLocalIpAddress() {
		return CollectService.getIPAddress();
	}

	/**
	 * 获取定位信息
	 * 
	 * @return
	 */
	public String getLocationInfo() {
		return DataCollectLocationManager.getInstance().getLocationInfo();
	}

	/**
	 * 设置坐标信息
	 * 
	 * @param latitude
	 * @param longitude
	 */
	public void setLocationInfo(String latitude, String longitude) {
		// Longitude comes first: latitude "30" and longitude "120" give "120,30".
		locationInfo = longitude + "," + latitude;
	}

	/** 收集数据 **/
	public void collectData(Object item_id, String oper_type,
			String service_type) {
		DataCollectLocationManager.getInstance().reRegisterLocationService();
		DataCollectDao.getInstance().saveData(
				new SaveCollectDataDTO().insertData(item_id, oper_type,
						service_type));
		QGPDataCollectManager.colletData();
	}

	/** 收集数据 * */
	public void collectDataNew(String systemName, Object item_id,
			String oper_type, String service_type, String desinfo) {
		DataCollectLocationManager.getInstance().reRegisterLocationService();
		DataCollectDao.getInstance().saveData(
				new SaveCollectDataDTO().insertData(systemName, item_id,
						oper_type, service_type, desinfo));
		QGPDataCollectManager.colletData();
	}

	public String getCityCode() {
		
		
		// Returns null when there is no cached city info. The cache is read twice, once to test
		// for null and once to take the code.
		return LBSReflction.getCacheCityInfo() !=null ? LBSReflction.getCacheCityInfo().getCode():null;
		
	}

	public String getCurrentAdress() {
		// When no location has filled the address, this falls back to "北京市" and writes it into
		// currentAddress. Later calls return that value until onLocationChanged sets a real one.
		if (TextUtils.isEmpty(currentAddress)) {
			currentAddress = "北京市";
		}
		return currentAddress;
	}
}
