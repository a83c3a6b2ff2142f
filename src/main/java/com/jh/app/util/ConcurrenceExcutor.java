/*
 * Lazily builds a fixed pool of daemon threads named JHTask, tracks which tasks are queued or
 * running, and wraps each task so its outcome is posted to the main looper. addTask checks the
 * queued set before it calls appendTask, and appendTask starts the pool on first use. execute then
 * decides whether to post success, post fail, or post nothing.
 */
package com.jh.app.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs BaseTasks on a pool of worker threads and reports each result on the main thread.
 */
public class ConcurrenceExcutor {
	private static final int DEFAULT_POOL_SIZE = 5;
	private static ConcurrenceExcutor instance;
	private final int poolSize;
	private ExecutorService pool;
	/**
	 * Holds each task from appendTask until its runnable finishes; addTask reads it to drop
	 * duplicates, which are matched by the task's equals and hashCode.
	 */
	private final Set<BaseTask> queued = Collections.synchronizedSet(new HashSet<BaseTask>());

	public ConcurrenceExcutor(int poolSize) {
		this.poolSize = poolSize;
	}

	public static synchronized ConcurrenceExcutor getInstance() {
		if (instance == null) {
			instance = new ConcurrenceExcutor(DEFAULT_POOL_SIZE);
		}
		return instance;
	}

	public synchronized void start() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(poolSize, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "JHTask");
					// Daemon threads do not keep the process alive.
					t.setDaemon(true);
					return t;
				}
			});
		}
	}

	/** Queues the task unless it is already waiting or running and may not be invoked twice. */
	public void addTask(BaseTask task) {
		if (!task.isCanMulInvoked() && queued.contains(task)) {
			return;
		}
		appendTask(task);
	}

	public void appendTask(final BaseTask task) {
		start();
		queued.add(task);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					execute(task);
				} finally {
					queued.remove(task);
				}
			}
		});
	}

	private static void execute(final BaseTask task) {
		// Reset so that a task run again is judged only by this run.
		task.failed = false;
		String error = null;
		boolean thrown = false;
		try {
			task.doTask();
		} catch (Exception e) {
			if (!(e instanceof com.jh.exception.JHException)) {
				e.printStackTrace();
			}
			thrown = true;
			error = e.getMessage();
		}
		// Example: if doTask calls fail("x") and returns, failed is true and nothing is posted; if
		// doTask throws JHException("e"), fail("e") is posted.
		final boolean report = thrown || !task.failed;
		final boolean success = !thrown;
		final String message = error;
		if (report) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (success) {
						task.success();
					} else {
						task.fail(message);
					}
				}
			});
		}
	}
}
