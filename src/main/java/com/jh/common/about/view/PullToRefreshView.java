/*
 * Wraps the single child declared in the layout between a header label and a footer label that it
 * adds itself. onInterceptTouchEvent takes over the gesture once a vertical move heads past an
 * edge the child cannot scroll beyond. onTouchEvent then shows the label and, on a release beyond
 * the threshold, calls the listener. The caller must call onHeaderRefreshComplete or
 * onFooterRefreshComplete when loading ends to hide the label. noRefresh and noAddMore each turn
 * off one direction.
 */
package com.jh.common.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmedor.commonlib.R;

/**
 * Vertical layout around one scrolling child: a pull down at the top starts a header refresh, a
 * pull up at the bottom a footer refresh (load more).
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private TextView header;
	private TextView footer;
	private View content;
	private boolean noRefresh;
	private boolean noAddMore;
	private float downY;
	/**
	 * The release threshold is four times the platform touch slop, e.g. a slop of 8 px gives 32
	 * px.
	 */
	private final int distance;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		distance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the labels are added, so index 0 is still the inflated child; the header
		// then goes above it and the footer below.
		content = getChildAt(0);
		header = label(R.string.home_pull_refresh);
		addView(header, 0);
		footer = label(R.string.home_load_more);
		addView(footer);
	}

	private TextView label(int text) {
		TextView label = new TextView(getContext());
		label.setGravity(Gravity.CENTER);
		// Padding is in pixels, not dp.
		label.setPadding(0, 20, 0, 20);
		label.setText(text);
		label.setVisibility(GONE);
		return label;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// onTouchEvent also measures the pull from this downY.
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			// A pull down is taken only when the child cannot scroll further up, and a pull up
			// only when it cannot scroll further down; && binds tighter than ||.
			return dy > 0 && !noRefresh && !content.canScrollVertically(-1)
					|| dy < 0 && !noAddMore && !content.canScrollVertically(1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			(dy > 0 ? header : footer).setVisibility(VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
			// E.g. with a 32 px threshold, a 50 px pull down refreshes, while a 20 px one falls to
			// the else branch and hides both labels.
			if (dy > distance && !noRefresh) {
				headerRefreshing();
			} else if (dy < -distance && !noAddMore) {
				footer.setText(R.string.home_refreshing);
				footer.setVisibility(VISIBLE);
				if (footerListener != null) {
					footerListener.onFooterRefresh(this);
				}
			} else {
				onHeaderRefreshComplete();
				onFooterRefreshComplete();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			onHeaderRefreshComplete();
			onFooterRefreshComplete();
			break;
		}
		// Always true, so once the view has the gesture it keeps receiving the rest of it.
		return true;
	}

	/** Shows the header spinner and calls the header listener, as a pull down does. */
	public void headerRefreshing() {
		header.setText(R.string.home_refreshing);
		header.setVisibility(VISIBLE);
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		header.setText(R.string.home_pull_refresh);
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		footer.setText(R.string.home_load_more);
		footer.setVisibility(GONE);
	}

	public void setNoRefresh(boolean noRefresh) {
		this.noRefresh = noRefresh;
	}

	public void setNoAddMore(boolean noAddMore) {
		this.noAddMore = noAddMore;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}
}
