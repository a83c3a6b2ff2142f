/*
 * Binds a web-view service to OnLiveActivity and the player it controls.
 */
package com.jh.onlive.core;

import com.jh.onlive.activity.OnLiveActivity;

public interface IWebViewService {

	void initControler(OnLiveActivity activity, IPlayService playService);
}
