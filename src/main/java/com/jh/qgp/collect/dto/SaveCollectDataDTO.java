/*
 * A single user behaviour record. insertData fills in the action along with the app, the user,
 * server time, IP, handset information and location, and returns this so a call can be chained
 * into saving.
 */
package com.jh.qgp.collect.dto;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.qgp.core.CoreApi;

/**
 * 一条用户行为采集记录, insertData填入行为及时间、用户、IP、系统版本、位置
 */
public class SaveCollectDataDTO {
	private String SystemName;
	private Object ItemId;
	private String OperType;
	private String ServiceType;
	private String DesInfo;
	private String AppId;
	private String UserId;
	private long Time;
	private String Ip;
	private String Os;
	private String Location;

	public SaveCollectDataDTO insertData(Object itemId, String operType, String serviceType) {
		// This short form leaves the system name and description null.
		return insertData(null, itemId, operType, serviceType, null);
	}

	public SaveCollectDataDTO insertData(String systemName, Object itemId, String operType, String serviceType,
			String desInfo) {
		CoreApi core = CoreApi.getInstance();
		SystemName = systemName;
		ItemId = itemId;
		OperType = operType;
		ServiceType = serviceType;
		DesInfo = desInfo;
		AppId = AppSystem.getInstance().getAppId();
		UserId = ContextDTO.getCurrentUserId();
		// The time comes from CoreApi's server time, not the device clock. DataCollectDao also
		// stores it for pruning.
		Time = core.getServerTime();
		Ip = core.getLocalIpAddress();
		Os = core.getHandSetInfo();
		Location = core.getLocationInfo();
		return this;
	}

	public long getTime() {
		return Time;
	}
}
