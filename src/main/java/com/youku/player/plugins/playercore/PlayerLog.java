/*
 * Static logging helpers: d and debug forward the tag and message to AxpLogger.d, and error
 * delegates to e. None of them reads DEBUG.
 */
package com.youku.player.plugins.playercore;

import com.youku.playerservice.axp.utils.AxpLogger;

/**
 * 播放器日志输出
 */
public class PlayerLog {

	public static boolean DEBUG = false;

	public static void d(String tag, String message) {
		AxpLogger.d(tag, message);
	}

	public static void e(String tag, String message) {
		// 错误日志不输出
	}

	public static void debug(String tag, String message) {
		d(tag, message);
	}

	public static void error(String tag, String message) {
		e(tag, message);
	}
}
