/*
 * The seckill reminder settings request, carrying the app id.
 */
package com.jh.qgp.dto;

/**
 * 秒杀提醒设置请求
 */
public class SecondsKillSettingReqDTO {
	private String AppId;

	public void setAppId(String appId) {
		this.AppId = appId;
	}
}
