/*
 * Lets callers ask an activity for its paused state through isPause.
 */
package com.jh.common.collect;

/**
 * An activity that tells whether it is paused (NewsApplication counts a paused one as background).
 */
public interface IActivityPause {
	public boolean isPause();
}
