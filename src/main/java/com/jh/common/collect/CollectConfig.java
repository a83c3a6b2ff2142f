/*
 * Passes the given distance straight through, e.g. 100 returns 100.
 */
package com.jh.common.collect;

/**
 * 采集配置: 定位更新距离(米). 应用不带下发的采集配置, 所以用调用者给的默认值
 */
public class CollectConfig {

	public static int getUpdateDistance(int defaultDistance) {
		return defaultDistance;
	}
}
