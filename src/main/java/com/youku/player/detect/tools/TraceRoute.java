/*
 * Holds a shared single-thread executor, a Callback that receives finished trace text, and a
 * volatile enabled flag.
 */
package com.youku.player.detect.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TraceRoute {
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	
	public interface Callback {
		void onFinish(String traceRoute);
	}
	
	public static volatile boolean enabled = true;
}
