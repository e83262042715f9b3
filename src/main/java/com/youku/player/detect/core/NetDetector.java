/*
 * Makes each NetDetector asynchronous by running the inherited execute on the shared pool. It also
 * provides a ping of a URL's host and a logger used across the detectors.
 */
package com.youku.player.detect.core;

import android.util.Log;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.player.detect.tools.Ping;
import com.youku.player.util.PlayerLog2;

import java.net.URI;

public abstract class NetDetector<T> extends DetectNode<T> {
	
	@Override
	public void execute(final T arg) {
		DetectExecutor.execute(new Runnable() {
			@Override
			public void run() {
				NetDetector.super.execute(arg);
			}
		});
	}
	
	public PingResult pingHost(final String targetUrl) {
		final PingResult result = new PingResult();
		// Blocks the caller for up to 30 seconds. If the URI parse or the ping throws, the fields
		// stay at null, false or 0. If the limit passes first, the running task may still be
		// filling them.
		boolean done = DetectExecutor.runWithTimeout(new Runnable() {
			@Override
			public void run() {
				try {
					String host = new URI(targetUrl).getHost();
					Ping ping = new Ping(host);
					ping.execute();
					result.host = host;
					result.reachable = ping.isReachable();
					result.resultText = ping.getResult();
					result.totalTime = ping.getQueryTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 30 * 1000);
		if (!done) {
			printLog("Ping Timeout:" + targetUrl);
		}
		return result;
	}

	public static void printLog(String message) {
		// Writes to logcat only in debuggable builds. PlayerLog2 always receives the message.
		if (AppInfoProvider2.isDebuggable()) {
			Log.e("NetworkDetect", message);
		}
		PlayerLog2.logi("NetworkDetect", message);
	}

	public static class PingResult {
		public String host;
		public boolean reachable;
		public String resultText;
		public long totalTime;
	}
}
