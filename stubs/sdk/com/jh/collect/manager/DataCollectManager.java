package com.jh.collect.manager;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the usage-statistics service (no such service is in the project): keeps page
 * entries and exits and service uses in memory, in order, as "kind:code[:id]" records, and sends
 * them nowhere.
 */
public class DataCollectManager {
	private static final List<String> records = new ArrayList<String>();

	public static void collectDataEntrancePager(String pageCode) {
		record("enter:" + pageCode);
	}

	public static void collectDataExitPager(String pageCode) {
		record("exit:" + pageCode);
	}

	public static void collectDataByCurrentServiceType(String serviceType, String id) {
		record("service:" + serviceType + ":" + id);
	}

	private static synchronized void record(String record) {
		records.add(record);
		Log.d("DataCollect", record);
	}

	public static synchronized List<String> getRecords() {
		return new ArrayList<String>(records);
	}
}
