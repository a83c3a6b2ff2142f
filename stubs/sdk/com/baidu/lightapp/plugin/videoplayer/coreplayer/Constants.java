/*
 * Stand-in for the Baidu light-app video player's constants.
 */
package com.baidu.lightapp.plugin.videoplayer.coreplayer;

public class Constants {

	public enum LOGLEVEL {
		LOG_LEVEL_E
	}
}
