/*
 * Touch handling is split in two. onInterceptTouchEvent takes the gesture from the list only once
 * it passes the threshold at an edge. onTouchEvent decides on release which listener to call. The
 * refreshing flag blocks new calls until onRefreshComplete runs.
 */
package com.jh.qgp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 包住一个列表的下拉刷新/上拉加载容器: 列表在顶部时下拉、在底部时上拉超过阈值后松手触发回调,
 * 回调期间不再触发, 直到调用onRefreshComplete
 */
public class PullToRefreshViewBtp extends LinearLayout {
	/**
	 * Measured in pixels, since it is compared with raw differences between MotionEvent y values.
	 */
	private static final int THRESHOLD = 60;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private float downY;
	private boolean refreshing;

	public PullToRefreshViewBtp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshViewBtp view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshViewBtp view);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			// The first child must be an AbsListView, or this cast fails.
			AbsListView list = (AbsListView) getChildAt(0);
			// && binds tighter than ||: pulling down more than 60 at the top, or up more than 60
			// at the bottom, intercepts the gesture.
			return dy > THRESHOLD && !list.canScrollVertically(-1) || dy < -THRESHOLD && !list.canScrollVertically(1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing) {
			float dy = ev.getY() - downY;
			// Example: down at y 300 and up at y 400 gives dy 100, a header refresh; up at y 200
			// gives -100, a footer load.
			if (dy > THRESHOLD && headerListener != null) {
				refreshing = true;
				headerListener.onHeaderRefresh(this);
			} else if (dy < -THRESHOLD) {
				loadAddMore();
			}
		}
		return true;
	}

	/** 加载更多 */
	public void loadAddMore() {
		if (!refreshing && footerListener != null) {
			refreshing = true;
			footerListener.onFooterRefresh(this);
		}
	}

	/** 刷新或加载结束 */
	public void onRefreshComplete() {
		refreshing = false;
	}
}
