/*
 * Defines the contract that ConcurrenceExcutor.execute drives: execute clears failed, calls
 * doTask, and reads failed afterwards to decide whether to post a result.
 */
package com.jh.app.util;

import com.jh.exception.JHException;

/**
 * A unit of work for ConcurrenceExcutor and JHTaskExecutor: doTask runs on a worker thread, then
 * success() or fail(message) runs on the main thread. A JHException from doTask becomes
 * fail(its message). A task that reports fail itself inside doTask and returns is not also
 * reported as a success.
 */
public abstract class BaseTask {
	/**
	 * Set by fail; volatile because it is written on worker threads and on the main thread.
	 */
	volatile boolean failed;

	public abstract void doTask() throws JHException;

	public void success() {
	}

	public void fail(String errorMessage) {
		failed = true;
	}

	/** Whether the task may be queued again while it is still waiting or running. */
	protected boolean isCanMulInvoked() {
		return false;
	}
}
