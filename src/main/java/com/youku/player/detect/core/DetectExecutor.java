/*
 * Runs detection tasks on one shared cached thread pool, either without waiting or with the caller
 * blocked until the task ends or a millisecond limit passes.
 */
package com.youku.player.detect.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DetectExecutor {

	private static ExecutorService executor = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	// timeout 为 -1 时一直等待任务结束
	public static boolean runWithTimeout(Runnable runnable, int timeout) {
		Future<?> future = executor.submit(runnable);
		try {
			if (timeout == -1) {
				future.get();
			} else {
				future.get(timeout, TimeUnit.MILLISECONDS);
			}
			return true;
		} catch (Exception e) {
			NetDetector.printLog("Task timeout " + e);
			return false;
		}
	}
}
