package com.jh.app.taskcontrol.task;

import com.jh.app.util.BaseTask;

/** A background task that is not waited for: queued on JHTaskExecutor, run when a worker is free. */
public abstract class DelayTask extends BaseTask {
}
