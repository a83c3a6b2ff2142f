/*
 * Two int constants naming location states, with no behaviour.
 */
package com.jh.location;

public class LocationStatus {
	// 暂停状态
	public static final int STOP = 1;
	// 待命状态
	public static final int READY = 0;
}
