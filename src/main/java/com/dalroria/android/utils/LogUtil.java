/*
 * Wraps android.util.Log so that every call is dropped unless ISDEBUG is true. Overloads without a
 * tag log under TAG.
 */
package com.dalroria.android.Utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
	public final static String TAG = "DalroRia";
	/**
	 * Public and not final, so other code can switch all logging off at runtime.
	 */
	public static boolean ISDEBUG = true;

	public LogUtil() {
	}

	public static void d(String msg) {
		// TextUtils.isEmpty is true for null or "", so such messages are never logged.
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.d(TAG, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Prints the stack trace to standard error rather than through Log, so no tag applies.
	 */
	public static void e(Exception e) {
		if (ISDEBUG && e != null) {
			e.printStackTrace();
		}
	}

	public static void e(OutOfMemoryError e) {
		if (ISDEBUG && e != null) {
			e.printStackTrace();
		}
	}

	public static void e(String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.e(TAG, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.e(tag, msg);
		}
	}

	public static void e(String msg, Throwable tr) {
		// When tr is null the whole entry is dropped, rather than logged without a trace.
		if (ISDEBUG && !TextUtils.isEmpty(msg) && tr != null) {
			Log.e(TAG, msg, tr);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (ISDEBUG && !TextUtils.isEmpty(msg) && tr != null) {
			Log.e(tag, msg, tr);
		}
	}

	public static void i(String tag, String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.i(tag, msg);
		}
	}

	public static void i(String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.i(TAG, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.v(tag, msg);
		}
	}

	public static void v(String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.v(TAG, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.w(tag, msg);
		}
	}

	public static void w(String msg) {
		if (ISDEBUG && !TextUtils.isEmpty(msg)) {
			Log.w(TAG, msg);
		}
	}

}
