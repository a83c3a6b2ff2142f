/*
 * A single shared map, written and read under the instance lock, that keeps the latest model for
 * each group and key.
 */
package com.jh.reddotcomponent.manager;

import com.jh.reddotcomponentinterface.model.RedDotNumModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the red dot state of each menu entry, by group and key, for the views that show it.
 */
public class RedDotDataManager {
	private static RedDotDataManager instance = new RedDotDataManager();
	/**
	 * Keyed by group and key joined with "|": group "msg" and key "inbox" are stored as
	 * "msg|inbox", and a later put under the same pair replaces the earlier one.
	 */
	private Map<String, RedDotNumModel> redNums = new HashMap<String, RedDotNumModel>();

	public static RedDotDataManager getInstance() {
		return instance;
	}

	public synchronized void addRedNum(String group, String key, RedDotNumModel model) {
		redNums.put(group + "|" + key, model);
	}

	public synchronized RedDotNumModel getRedNum(String group, String key) {
		return redNums.get(group + "|" + key);
	}
}
