/*
 * Title-bar host for the goods list template; both calls take a view.
 */
package com.jh.goodslisttemplate.interfaces;

import android.view.View;

/**
 * 商品列表模板向标题栏添加/移除视图
 */
public interface ITemplateTitleChanged {
	void addView(View v);

	void removeView(View v);
}
