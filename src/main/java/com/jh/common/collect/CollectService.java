/*
 * Keeps the registered tasks in a list. On the main looper it hands all of them to the task
 * executor every five minutes and reschedules itself each time.
 */
package com.jh.common.collect;

import android.os.Handler;
import android.os.Looper;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.taskcontrol.task.DelayTask;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 采集服务: 已登记的采集任务每5分钟执行一次
 */
public class CollectService {
	private static final long PERIOD = 5 * 60 * 1000;
	private static final List<DelayTask> tasks = new CopyOnWriteArrayList<DelayTask>();
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Runs every registered task at each pass; this class never removes a task.
	 */
	private static final Runnable runTasks = new Runnable() {
		@Override
		public void run() {
			for (DelayTask task : tasks) {
				JHTaskExecutor.getInstance().addTask(task);
			}
			handler.postDelayed(this, PERIOD);
		}
	};

	public static void addCollectTask(DelayTask task) {
		// Only the first task starts the loop; later tasks join the loop already running.
		if (tasks.isEmpty()) {
			handler.postDelayed(runTasks, PERIOD);
		}
		tasks.add(task);
	}

	/** 本机IPv4地址 */
	public static String getIPAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Four address bytes means IPv4. The first such non-loopback address found is
					// returned, and "" when there is none or on error.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}
}
