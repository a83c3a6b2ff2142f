/*
 * Settings the page sends for the more button: whether it shows, and which items, by name, are
 * shown or hidden; the lists are null unless filled.
 */
package com.jh.jhwebview.morebutton;

import java.util.List;

/** 网页设置更多按钮：是否显示、显示与隐藏的项 */
public class MoreButtonControlDTO {
	private boolean showMoreButton;
	private List<String> showItemViews;
	private List<String> hiddenItemViews;

	public boolean getShowMoreButton() {
		return showMoreButton;
	}

	public List<String> getShowItemViews() {
		return showItemViews;
	}

	public List<String> getHiddenItemViews() {
		return hiddenItemViews;
	}
}
