/*
 * Callback pair for requests; method tells which request finished, and obj carries its result or
 * error.
 */
package com.jh.qgp.shoppingcart.interfaces;

import android.content.Context;

/**
 * 请求结果回调, method区分请求
 */
public interface IRequestListener {
	void onSuccess(int method, Object obj, Context context);

	void onError(int method, Object obj, Context context);
}
