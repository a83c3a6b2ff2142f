/*
 * Sets the visibility of each title-bar part separately, or of the whole bar; each setter takes
 * one int visibility value.
 */
package com.jh.webviewinterface.interfaces;

public interface IShowJHWebTitle {
	public void setRetunBtVisibility(int visiable);

	public void setLeftCloseBtVisibility(int visiable);

	public void setTitleVisibility(int visiable);

	public void setRightCloseBtVisibility(int visiable);

	public void setRightViewVisibility(int visiable);

	public void setAllTitleVisibility(int visiable);
}
