/*
 * Eager singleton holding one int, 0 until set, shared by every caller in the process.
 */
package com.jh.turnview.controler;

/** Where the next ad goes among the carousel pictures. */
public class ADsArrangementManager {
	private static final ADsArrangementManager instance = new ADsArrangementManager();
	private int adOrderIndex;

	public static ADsArrangementManager getInstance() {
		return instance;
	}

	public void setAdOrderIndex(int adOrderIndex) {
		this.adOrderIndex = adOrderIndex;
	}
}
