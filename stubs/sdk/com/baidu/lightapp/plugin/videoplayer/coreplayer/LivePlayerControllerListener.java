/*
 * Stand-in for the Baidu light-app video player's listener: what the player reports.
 */
package com.baidu.lightapp.plugin.videoplayer.coreplayer;

public interface LivePlayerControllerListener {

	void onPlayStatusChanged(LivePlayerControl.PLAYER_STATUS status, int value1, int value2);

	void onError(int errCode);

	void onPositionUpdate(int position);

	void onDurationUpdate(int duration);

	void onHardDecodeFailed(int errCode);

	void onReadedBytes(int bytes);

	void onDebugInfoUpdate(String debugInfo);

	void onCacheStatusChanged(LivePlayerControl.CACHE_STATUS status);

	void onCachingUpdate(int percent);

	void onWarning(int warningCode);
}
