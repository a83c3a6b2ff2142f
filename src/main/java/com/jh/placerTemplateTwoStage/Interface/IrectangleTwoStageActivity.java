/*
 * Callbacks that let a widget switch the column screen's pull-to-refresh and load-more, and end a
 * header refresh.
 */
package com.jh.placerTemplateTwoStage.Interface;

/** The column screen, as its widgets see it. */
public interface IrectangleTwoStageActivity {
	void setNoRefresh(boolean noRefresh);

	void onHeaderRefreshComplete();

	void setNoAddMore(boolean noAddMore);
}
