/*
 * Stand-in for the Baidu light-app player's controller bar: a bar with the player status and a
 * progress bar (position of max).
 */
package com.baidu.lightapp.plugin.videoplayer.coreplayer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BMediaController extends LinearLayout {

	private final TextView status;
	private final ProgressBar progress;

	public BMediaController(Context context) {
		super(context);
		status = new TextView(context);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		addView(status);
		addView(progress, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setMediaPlayerControl(LivePlayerControl player) {
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void UpdateUI(LivePlayerControl.PLAYER_STATUS playerStatus) {
		status.setText(playerStatus.name());
	}

	/** ProgressBar takes these from any thread. */
	public void setProgress(int position) {
		progress.setProgress(position);
	}

	public void setMax(int duration) {
		progress.setMax(duration);
	}

}
