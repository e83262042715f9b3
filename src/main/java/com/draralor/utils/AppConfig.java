/*
 * Process-wide mutable static state shared by other classes; LogUtils2 reads enabled to set its
 * debug and error switches and uses TAG as its default log tag.
 */
package com.draralor.utils;

import android.content.Context;

public class AppConfig {
    public static String TAG;
    public static boolean enabled = true;
    public static boolean DEBUG;
    public static int levelOne = 1;
    public static int levelTwo = 2;

	public static Context mContext;
	public static String sessionId;

	public static boolean featureEnabled = false;
	public static boolean featureActive = false;
	public static String COOKIE;

	public static int sessionState;
}
