/*
 * Immutable event that names one title-bar part by pos and the int visibility show to give it, in
 * the order of IShowJHWebTitle's setters.
 */
package com.jh.webviewinterface.event;

/** 标题栏部件的显示：pos 1返回 2左关闭 3标题 4右关闭 5右边视图 6整个标题栏 */
public class ShowJHWebViewTitleEvent {
	private int pos;
	private int show;

	public ShowJHWebViewTitleEvent(int pos, int show) {
		this.pos = pos;
		this.show = show;
	}

	public int getPos() {
		return pos;
	}

	public int getShow() {
		return show;
	}
}
