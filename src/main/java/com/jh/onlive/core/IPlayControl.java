/*
 * Contract with just two calls, one to pause playback and one to play.
 */
package com.jh.onlive.core;

public interface IPlayControl {

	void pause();
	void play();
}
