/*
 * Holds one process-wide scene string in an eagerly created singleton; each initData call
 * overwrites it, so the latest caller wins.
 */
package com.jh.reddotcomponent.manager;

/** Which screen's menu the red dots are shown on; set before that screen parses its menu. */
public class RedDotViewManager {
	private static final RedDotViewManager instance = new RedDotViewManager();
	private String scene;

	public static RedDotViewManager getInstance() {
		return instance;
	}

	public void initData(String scene) {
		this.scene = scene;
	}
}
