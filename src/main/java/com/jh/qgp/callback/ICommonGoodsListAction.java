/*
 * Adds collecting, removing a collection, and sharing to the common loading actions.
 */
package com.jh.qgp.callback;

/**
 * 商品列表动作: 加载、收藏、取消收藏、分享
 */
public interface ICommonGoodsListAction extends ICommonAction {
	void collect();

	void deleteCollect();

	void shareToOthers();
}
