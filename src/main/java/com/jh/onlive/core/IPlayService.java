/*
 * Player contract shared by both activities: setup calls, start, close and exit for the lifecycle,
 * and show, hide and visibility for the control bar.
 */
package com.jh.onlive.core;

import android.widget.LinearLayout;

public interface IPlayService {

	void changeVideoUrl(String url);
	void initControler(LinearLayout videodisplay, LinearLayout ctrlholder);
	void initPlayParameter();
	void initData();
	void close();
	void start();
	void exit();
	int getControllerBarVisibility();
	void ControllerBarHide();
	void ControllerBarShow();
	void pause();
	void resume();
}
