/*
 * Fetches the merchant's icon, contact and detail image addresses for the current app id in a
 * background task. It keeps them in the private SharedPreferences file bussiness_info, from which
 * the three getters read them back. getBussinessBaseInfo(JHTaskExecutor) only queues the request.
 * The getters return null until a fetch has stored a value, and a later fetch only overwrites the
 * values it receives non-empty.
 */
package com.jh.qgp.bussiness;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.taskcontrol.task.DelayTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.qgp.utils.HttpUtils;
import com.jh.util.GsonUtil;

/**
 * 根据商家Appid获取商家基本信息工具类
 */
public class BussinessInfoUtil {
	
	public static final String USE_LOCAL_CONTACT = "goutong";

	/**
	 * 获取商家基本信息（图标、联系方式、详情大图）并保存到本地
	 * @param taskExcutor
	 */
	public static void getBussinessBaseInfo(JHTaskExecutor taskExcutor){
		// The network and the executor are checked when the task is queued, not when it later
		// runs; with no network nothing is queued and the stored values are kept.
		if(NetStatus.hasNet(AppSystem.getInstance().getContext()) == false || taskExcutor == null){
			return;
		}
		taskExcutor.addTask(new DelayTask(){
			@Override
			public void doTask() throws JHException {
				try {
					// getWebClient may throw UnInitiateException, which is caught below, so the
					// task ends quietly without saving anything.
					JHHttpClient webClient = ContextDTO.getWebClient();
					// The request object goes inside a param wrapper before Gson serialises it and
					// it is sent to the HttpUtils.getMaskPic() address.
					BussinessBaseNewReqDTO reqDTO = new BussinessBaseNewReqDTO();
					reqDTO.setAppId(AppSystem.getInstance().getAppId());
					reqDTO.setMaskPicLocal(2);
					BussinessBaseParamReqDTO paramDTO = new BussinessBaseParamReqDTO();
					paramDTO.setParam(reqDTO);
					String param = GsonUtil.format(paramDTO);
					String result = webClient.request(HttpUtils.getMaskPic(), param);
					// A null response or a null parsed object leaves all stored values untouched.
					if(result != null){
						BussinessBaseResDTO bussinessBaseResDTO = GsonUtil.parseMessage(result,
								BussinessBaseResDTO.class);
						if(bussinessBaseResDTO != null){
							// Each field is saved on its own, so an empty icon URL does not stop
							// the contact or the detail image from being saved.
							if (!TextUtils.isEmpty(bussinessBaseResDTO.getPicUrl())) {
								// 商家图标保存
								saveSmallPic(bussinessBaseResDTO.getPicUrl());
							}
							if (!TextUtils.isEmpty(bussinessBaseResDTO.getContactUrl())) {
								//商家联系方式
								saveContactUrl(bussinessBaseResDTO.getContactUrl());
							}
							if (!TextUtils.isEmpty(bussinessBaseResDTO.getDetailPicUrl())) {
								// 商家详情图片
								saveBigPic(bussinessBaseResDTO.getDetailPicUrl());
							}
						}
					}
				} catch (ContextDTO.UnInitiateException ex) {
					// nothing to do
				}
			}	
		});
	}
	
	
	
	
	/********************************以下列出所有与存储相关的方法*******************************/
	/**根据商家Appid获取到的存储商家大图信息的本地存储KEY*/
	private static final String BUSSINESS_BIG_PIC = "bussiness_bigpic";
	/**根据商家Appid获取到的存储商家图标信息的本地存储KEY*/
	private static final String BUSSINESS_SMALL_PIC = "bussiness_smallpic";
	/**根据商家Appid获取到存储商家联系方式的本地存储KEY*/
	private static final String BUSSINESS_CONTACT_URL = "bussiness_contacturl";
	/**根据商家Appid获取到存储商家基本信息的名称*/
	private static final  String BUSSINESS_INFO_NAME = "bussiness_info";
	
	
	/**
	 * 保存商家在详情相关的大图
	 * @param picUrl
	 */
	private static void saveBigPic(String picUrl){
		if (picUrl != null) {
			saveBussinessBaseInfo(BUSSINESS_BIG_PIC, picUrl);
		}
	}
	
	/**
	 * 保存商家联系方式
	 * @param contactUrl
	 */
	private static void saveContactUrl(String contactUrl){
		if(contactUrl != null){
			saveBussinessBaseInfo(BUSSINESS_CONTACT_URL, contactUrl);
		}
	}
	
	/**
	 * 保存商家头像图标信息
	 * @param picUrl
	 */
	private static void saveSmallPic(String picUrl){
		if (picUrl != null) {
			saveBussinessBaseInfo(BUSSINESS_SMALL_PIC, picUrl);
		}
	}
	
	/**
	 * 获取商家详情大图
	 * @return
	 */
	public static String getBigPic(){
		// Returns null when no detail image has been stored yet.
		return getBussinessBaseInfo(BUSSINESS_BIG_PIC, null);
	}
	
	/**
	 * 获取商家图标
	 * @return
	 */
	public static String getSmallPic() {
		return getBussinessBaseInfo(BUSSINESS_SMALL_PIC, null);
	}
	
	/**
	 * 获取商家的联系方式
	 * @return
	 */
	public static String getContactUrl(){
		return getBussinessBaseInfo(BUSSINESS_CONTACT_URL, null);
	}
	
	/**
	 * 保存商家基本信息
	 * @param key
	 * @param picUrl
	 */
	private static void saveBussinessBaseInfo(String key, String picUrl){
		Context context = AppSystem.getInstance().getContext();
		SharedPreferences sp = context.getSharedPreferences(BUSSINESS_INFO_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously before returning, on the task thread when called from the
		// fetch.
		sp.edit().putString(key, picUrl).commit();
	}
	
	/**
	 * 获取商家基本信息
	 * @return
	 */
	private static String getBussinessBaseInfo(String key, String defaultValue){
		Context context = AppSystem.getInstance().getContext();
		SharedPreferences sp = context.getSharedPreferences(BUSSINESS_INFO_NAME, Context.MODE_PRIVATE);
		// Returns defaultValue, which is null for all three getters, when the key was never
		// written.
		return sp.getString(key, defaultValue);
	}
			
	
}
