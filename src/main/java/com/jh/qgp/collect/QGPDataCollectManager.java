/*
 * Queues the collection upload task on the shared task executor.
 */
package com.jh.qgp.collect;

import com.jh.app.taskcontrol.JHTaskExecutor;

/**
 * 采集记录保存后触发上传(满10条一批)
 */
public class QGPDataCollectManager {

	public static void colletData() {
		// Each call adds the same QGPDataCollectTaskNew singleton to the executor.
		JHTaskExecutor.getInstance().addTask(QGPDataCollectTaskNew.getInstance());
	}
}
