/*
 * Logging helpers that prefix each tag with "YKPaySDK." and forward to AdapterForTLog; debug and
 * info both log at info level, and every method returns 0.
 */
package com.youku.paysdk.util;

import com.taobao.tlog.adapter.AdapterForTLog;

public class LogUtils2 {

	public static int debug(String tag, String msg) {
		AdapterForTLog.logi("YKPaySDK." + tag, msg);
		return 0;
	}

	public static int info(String tag, String msg) {
		AdapterForTLog.logi("YKPaySDK." + tag, msg);
		return 0;
	}

	public static int warn(String tag, String msg) {
		AdapterForTLog.logw("YKPaySDK." + tag, msg);
		return 0;
	}
}
