/*
 * A single action that reloads the screen's data.
 */
package com.jh.qgp.callback;

/**
 * 重新加载
 */
public interface IExtraCommonAction {
	void reLoadData();
}
