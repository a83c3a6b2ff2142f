/*
 * Contract for a business the web page starts; JHWebViewManager.Business calls onStart on the main
 * thread.
 */
package com.jh.jhwebview.dto;

import android.app.Activity;

/** 网页发起的业务处理 */
public interface IBusinessDeal {
	public void onStart(Activity context, String strJson, String businessType);

	public void onBack();

	public void onDestory();
}
