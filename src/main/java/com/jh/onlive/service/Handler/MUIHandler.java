/*
 * Relays player callbacks to the thread this handler belongs to. PlayServiceImpl writes the new
 * player or cache status into the public fields and then sends a message whose what code picks the
 * branch here. The branches therefore read those fields, not msg.obj. Player status is passed on
 * to the controller bar, while cache status and cache progress are only logged.
 */
package com.jh.onlive.service.Handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.lightapp.plugin.videoplayer.coreplayer.BMediaController;
import com.baidu.lightapp.plugin.videoplayer.coreplayer.LivePlayerControl;

public class MUIHandler extends Handler {
	/**
	 * Starts idle and is overwritten before each status message, so several queued messages all
	 * see the latest value.
	 */
	public LivePlayerControl.PLAYER_STATUS mCurPlayerStatus = LivePlayerControl.PLAYER_STATUS.PLAYER_IDLE;
	private static final int MSG_PLAY_TASK = 2;
	public static final int MSG_PLAYER_STATUS_CHANGED = 3;
	public static final int MSG_CACHE_STATUS_CHANGED = 5;
	public static final int MSG_UPDATE_CACHE_PROGRESS = 6;
		
	private static final int MSG_UPDATE_CURRPOSITION = 4;
	private static final int MSG_TOTAL_CACHE_PROGRESS = 7;
	private static final int CONTROLLER_SEEKTO = 109;
	private static final String TAG = "MUIHandler";
	
	public LivePlayerControl.CACHE_STATUS mCacheStatus;
	
	private BMediaController mControllerBar = null; //加入播放控制界面...
	
	private MUIHandler() {
		
	}

	/**
	 * The bar may be null, in which case status messages skip the UI update instead of failing.
	 */
	public MUIHandler(BMediaController mControllerBar)
	{
		this.mControllerBar = mControllerBar;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_PLAYER_STATUS_CHANGED:
				Log.e(TAG, "playStatus: " + mCurPlayerStatus);
				if(mCurPlayerStatus == LivePlayerControl.PLAYER_STATUS.PLAYER_IDLE){
				}
				if (mControllerBar != null) {
					mControllerBar.UpdateUI(mCurPlayerStatus);
				}
				break;
			case MSG_CACHE_STATUS_CHANGED:
				if (mCacheStatus == LivePlayerControl.CACHE_STATUS.CACHE_START) {
		    	    System.out.println(" PlayAcitvity::  start cache  ");
				} else if (mCacheStatus == LivePlayerControl.CACHE_STATUS.CACHE_END) {
					System.out.println(" PlayAcitvity::  end cache  ");
				}
				break;
			case MSG_UPDATE_CACHE_PROGRESS: {
				System.out.println("PlayAcitvity:: update cache progress " + msg.arg1);
				// A value of 100 is printed once; any other value, e.g. 42, is also logged at
				// error level.
				if (msg.arg1 != 100) {
					 Log.e("PlayActivity", "msg.arg : " + msg.arg1);
				}
				break;
			}
		}
	}

}
