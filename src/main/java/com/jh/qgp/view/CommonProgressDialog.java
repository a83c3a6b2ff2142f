/*
 * Progress dialog that the back key cannot cancel, so it stays open until the code dismisses it.
 */
package com.jh.qgp.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class CommonProgressDialog extends ProgressDialog {

	public CommonProgressDialog(Context context) {
		super(context);
		setCancelable(false);
	}
}
