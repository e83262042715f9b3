/*
 * Keeps process-wide player settings in static fields with defaults. init sets isInited and stores
 * the tag, user agent and context, and leaves the debug, logging and cache flags as they are.
 */
package com.youku.nativeplayer;

import android.content.Context;

public class NativePlayerConfig {

	public static String TAG;

	public static String USER_AGENT="";

	public static String dataDirPrefix = "/data/data/";

	public static boolean debugMode;

	public static boolean loggingEnabled = true;

	public static boolean cacheEnabled = true;

	public static boolean isInited = false;

	public static Context mContext;

	public static void init(String tag, String userAgent, Context context) {
		isInited = true;
		TAG = tag;
		USER_AGENT = userAgent;
		mContext = context;
	}

}
