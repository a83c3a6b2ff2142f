/*
 * Pop-up offering take-photo and pick-photo buttons. Both buttons share the caller's one listener,
 * which gets both clicks and can tell them apart by view id.
 */
package com.jh.jhwebview.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelmedor.commonlib.R;

/** 选择图片来源：拍照或从图库选取 */
public class SelectPicPopupWindow extends PopupWindow {
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		// Full width, height of its content, and focusable so that it receives key and touch
		// input.
		super(View.inflate(context, R.layout.select_pic_popup, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		getContentView().findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		// A transparent background together with outside touch lets a tap outside the pop-up close
		// it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
