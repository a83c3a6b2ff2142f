/*
 * Lazily created singleton of ConcurrenceExcutor with a pool size of 3, shared across the
 * application.
 */
package com.jh.app.taskcontrol;

import com.jh.app.util.ConcurrenceExcutor;

/** The application-wide executor for background tasks (DelayTask and others). */
public class JHTaskExecutor extends ConcurrenceExcutor {
	private static final int POOL_SIZE = 3;
	private static JHTaskExecutor instance;

	private JHTaskExecutor() {
		// POOL_SIZE is passed to ConcurrenceExcutor's constructor.
		super(POOL_SIZE);
	}

	public static synchronized JHTaskExecutor getInstance() {
		if (instance == null) {
			instance = new JHTaskExecutor();
		}
		return instance;
	}
}
