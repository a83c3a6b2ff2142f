/*
 * The seckill reminder settings reply: how many minutes before the start to remind.
 */
package com.jh.qgp.dto;

/**
 * 秒杀提醒设置: 提前提醒分钟数
 */
public class SecondsKillSettingResDTO {
	private long RemindMin;

	public long getRemindMin() {
		return RemindMin;
	}
}
