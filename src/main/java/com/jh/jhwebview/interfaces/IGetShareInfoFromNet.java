/*
 * Receives the ShareInfoDto that GetShareInfo parses from a page's JSON.
 */
package com.jh.jhwebview.interfaces;

import com.jh.jhwebview.dto.ShareInfoDto;

public interface IGetShareInfoFromNet {
	/** 可能在非UI线程回调 */
	public void getShareInfoFromNet(ShareInfoDto shareInfoDto);
}
