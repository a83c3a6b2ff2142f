package com.jh.collect.manager;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage statistics: page entries and exits and service uses, kept in order as "kind:code[:id]"
 * records for the collection service.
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
