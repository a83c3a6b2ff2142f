/*
 * Callback for screens that restyle themselves when given a new theme id.
 */
package com.jh.news.start.activity;

/** 换肤 */
public interface IFaceTheme {
	public void faceChange(int themeId);
}
