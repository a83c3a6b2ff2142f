/*
 * Builds and shows a bottom share panel each time getShareDTO is called. One button hands a text
 * of the name and share link to the system chooser; the other just closes the panel.
 */
package com.jh.qgp.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jh.qgp.utils.HttpUtils;

/**
 * 分享面板: 从底部弹出, 分享给好友(系统分享)或取消
 */
public class QGPShareView {
	/**
	 * Replaced on every getShareDTO call; the buttons dismiss whichever window was created last.
	 */
	public PopupWindow shareWin;
	private Activity activity;
	private View anchor;

	public QGPShareView(Activity activity, View anchor) {
		this.activity = activity;
		this.anchor = anchor;
	}

	/** 分享内容: 名称及分享页地址, type为分享类型(6店铺) */
	public void getShareDTO(String id, String name, int type) {
		// Example: name "Shop", type 6 and id "a1" give "Shop " + base +
		// "Share/Index?type=6&id=a1".
		final String text = name + " " + HttpUtils.getUrlBaseZph() + "Share/Index?type=" + type + "&id=" + id;
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(0xFFEEEEEE);
		Button share = new Button(activity);
		share.setText("分享给好友");
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWin.dismiss();
				// The popup closes before the chooser starts, so it is gone when the user returns.
				Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
				activity.startActivity(Intent.createChooser(send, "分享到"));
			}
		});
		Button cancel = new Button(activity);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWin.dismiss();
			}
		});
		panel.addView(share);
		panel.addView(cancel);
		shareWin = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		shareWin.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
