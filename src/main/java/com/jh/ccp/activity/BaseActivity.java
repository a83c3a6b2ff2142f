/*
 * Gives the chat screens a shared two-thread executor for BaseTasks and a short-toast helper.
 */
package com.jh.ccp.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;

/**
 * The chat screens' base: an action bar activity that runs its tasks off the main thread.
 */
public abstract class BaseActivity extends SherlockActivity {
	/**
	 * Static, so every subclass shares these two workers, which are separate from
	 * ConcurrenceExcutor's default instance.
	 */
	private static final ConcurrenceExcutor excutor = new ConcurrenceExcutor(2);
	protected Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void excuteTask(BaseTask task) {
		// appendTask skips addTask's duplicate check, so the same task may be queued twice.
		excutor.appendTask(task);
	}
}
