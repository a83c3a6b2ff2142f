/*
 * Handles a web business request that changes the more button. The JSON string is parsed into a
 * WVBusinessDTO, and its inner business JSON is parsed into a MoreButtonControlDTO. The resulting
 * flags and tag lists go to the MoreButtonHelper held by the JHWebView. Each step that fails only
 * logs an error and stops.
 */
package com.jh.jhwebview.morebutton;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.jh.jhwebview.dto.IBusinessDeal;
import com.jh.jhwebview.dto.WVBusinessDTO;
import com.jh.jhwebview.view.JHWebView;
import com.jh.util.GsonUtil;

public class MoreButtonControl implements IBusinessDeal {
	private String TAG = getClass().getName();
	private JHWebView mView;

	public MoreButtonControl(JHWebView view) {
		this.mView = view;
	}

	@Override
	public void onStart(Activity context, String strJson, String businessType) {
		WVBusinessDTO dto = GsonUtil.parseMessage(strJson, WVBusinessDTO.class);
		if(dto==null || TextUtils.isEmpty(dto.getBusinessJson())){
			Log.e(TAG, "businessJson is null");
		} else {
			MoreButtonControlDTO controlDto = GsonUtil.parseMessage(dto.getBusinessJson(), MoreButtonControlDTO.class);
			if(controlDto==null){
				Log.e(TAG, "businessJson to MoreButtonControlDTO is null");
			} else {
				// The helper is null until something calls setMoreButtonHelper on the view.
				MoreButtonHelper helper = mView.getMoreButtonHelper();
				if(helper==null){
					Log.e(TAG, "get MoreButtonHelper is null");
				} else {
					helper.setViewVisibility(controlDto.getShowMoreButton()
							, controlDto.getShowItemViews()
							, controlDto.getHiddenItemViews());
				}
			}
		}
	}

	@Override
	public void onBack() {
		
	}

	@Override
	public void onDestory() {
	}

}
