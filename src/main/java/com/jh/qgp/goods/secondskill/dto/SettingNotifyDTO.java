/*
 * Plain data for one seckill reminder. SettingNotifyManager uses ActId as the alarm and
 * stored-record key, Name as the notification text, and StartTime to work out when the alarm
 * fires.
 */
package com.jh.qgp.goods.secondskill.dto;

/**
 * 秒杀提醒设置
 */
public class SettingNotifyDTO {
	private String ActId;
	private String CommodityId;
	private String Name;
	private long StartTime;

	public String getActId() {
		return ActId;
	}

	public void setActId(String actId) {
		this.ActId = actId;
	}

	public String getCommodityId() {
		return CommodityId;
	}

	public void setCommodityId(String commodityId) {
		this.CommodityId = commodityId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public long getStartTime() {
		return StartTime;
	}

	public void setStartTime(long startTime) {
		this.StartTime = startTime;
	}
}
