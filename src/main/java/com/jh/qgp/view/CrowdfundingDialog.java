/*
 * Alert naming the crowdfunding app goodsAppId in its message; its one button has no listener, so
 * it only closes the dialog.
 */
package com.jh.qgp.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 众筹商品提示: 该商品属于众筹应用goodsAppId
 */
public class CrowdfundingDialog extends AlertDialog {

	public CrowdfundingDialog(Context context, String goodsAppId) {
		super(context);
		setTitle("众筹商品");
		setMessage("该商品属于众筹项目(" + goodsAppId + "), 购买即参与众筹");
		setButton(BUTTON_POSITIVE, "知道了", (OnClickListener) null);
	}
}
