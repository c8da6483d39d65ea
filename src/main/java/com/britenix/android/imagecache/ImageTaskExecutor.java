/*
 * Runs ImageTask objects on a fixed pool of three threads, wrapping each task in a Runnable.
 */
package com.britenix.android.imagecache;

import com.britenix.android.tools.LogPrinter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片任务线程池，terminateTaskThread后不再接收任务
 */
public class ImageTaskExecutor {
	private static final int THREAD_COUNT = 3;
	private ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);

	public void addNewTask(final ImageTask task) {
		// After terminateTaskThread the pool accepts no work, so tasks are logged and dropped
		// instead of being submitted.
		if (executor.isShutdown()) {
			LogPrinter.debugError("线程池已终止，任务未执行：" + task.getUrl());
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				task.execute();
			}
		});
	}

	public void terminateTaskThread() {
		// shutdownNow also interrupts running tasks and discards queued ones.
		executor.shutdownNow();
	}
}
