/*
 * Three loading entry points: first load, load more, and pull-to-refresh, each with a free-form
 * argument.
 */
package com.jh.qgp.callback;

/**
 * 通用加载动作: 首次加载、上拉加载、下拉刷新
 */
public interface ICommonAction {
	void getInitInfo();

	void getInfoUp(Object obj);

	void getInfoDown(Object obj);
}
