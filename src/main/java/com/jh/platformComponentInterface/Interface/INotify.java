/*
 * Both calls return nothing, so a caller cannot learn whether the view changed.
 */
package com.jh.platformComponentInterface.Interface;

/**
 * A screen showing chat summaries: reload them, or show one of its pages.
 */
public interface INotify {
	void notifyView();

	void selectView(int pos);
}
