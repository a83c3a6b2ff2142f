/*
 * Bridge object for page JavaScript: setShareInfo parses the page's JSON into a ShareInfoDto and
 * hands it to the listener set beforehand.
 */
package com.jh.jhwebview.jsinterface;

import android.webkit.JavascriptInterface;

import com.jh.jhwebview.dto.ShareInfoDto;
import com.jh.jhwebview.interfaces.IGetShareInfoFromNet;
import com.jh.util.GsonUtil;

/** 网页JS接口appshare：网页传入分享信息 */
public class GetShareInfo {
	private IGetShareInfoFromNet getShareInfoFromNet;

	public void setGetShareInfoFromNet(IGetShareInfoFromNet getShareInfoFromNet) {
		this.getShareInfoFromNet = getShareInfoFromNet;
	}

	@JavascriptInterface
	public void setShareInfo(String json) {
		// With no listener set, calls from the page are dropped; the listener runs on the
		// JavaScript bridge thread, not the UI thread.
		if (getShareInfoFromNet != null) {
			getShareInfoFromNet.getShareInfoFromNet(GsonUtil.parseMessage(json, ShareInfoDto.class));
		}
	}
}
