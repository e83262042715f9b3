/*
 * Wraps android.util.Log behind static switches. Verbose and debug calls log only when DEBUG is
 * true, and error calls only when errorEnabled is true. Both flags are copied from
 * AppConfig.enabled once, when this class initializes, so later changes to AppConfig.enabled have
 * no effect here. Null messages become empty strings, and overloads without a tag use
 * AppConfig.TAG. The named aliases forward to v, d and e, and debugLongMessage splits long text
 * into several debug lines.
 */
package com.draralor.utils;

import android.util.Log;

import com.draralor.BuildConfig;

public class LogUtils2  {
    /**
     * Is 5 when BuildConfig.DEBUG is true and 0 otherwise; the three threshold flags below are
     * derived from it once, when the class initializes.
     */
    public static int logLevel =  BuildConfig.DEBUG ? 5 : 0;

    public static boolean verboseEnabled = logLevel > 4; 
    public static boolean DEBUG = AppConfig.enabled;
	public static boolean infoEnabled = logLevel > 2; 
	public static boolean warnEnabled = logLevel > 1; 
	public static boolean errorEnabled = AppConfig.enabled;

    public static void v(String tag, String msg) { 
        if (DEBUG) Log.v(tag, msg == null ? "" : msg); 
    }

    public static void d(String tag, String msg) { 
        if (DEBUG) Log.d(tag, msg == null ? "" : msg); 
    }

    public static void d(String msg) {
        if (DEBUG) Log.d(AppConfig.TAG, msg == null ? "" : msg);
    }

    public static void d(String msg,Throwable ts) { 
        if (DEBUG) Log.d(AppConfig.TAG, msg == null ? "" : msg,ts); 
    }

    public static void e(String tag, String msg) { 
    	if(errorEnabled) Log.e(tag, msg == null ? "" : msg);
    }
    public static void e(String tag, String msg,Throwable ts) { 
        if(errorEnabled) Log.e(tag, msg == null ? "" : msg,ts); 
 
    } 

    public static void e(String msg) {
    	if(errorEnabled) Log.e(AppConfig.TAG, msg == null ? "" : msg);
    }
    
    public static void e(String msg,Throwable ts) {
    	if(errorEnabled) Log.e(AppConfig.TAG, msg == null ? "" : msg,ts);
    }
    
    public static void logd(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void loge(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable ts) {
        // A null throwable gives an empty message, and a null getMessage becomes the text "null"
        // through String.valueOf.
        e(tag, ts == null ? "" : String.valueOf(ts.getMessage()), ts);
    }

    // Logs a long message in chunks of 4000 characters.
	public static void debugLongMessage(String tag, String msg) {
    	if (DEBUG) {
	        // Trims the whole message, then logs it in slices, each trimmed again: 9000 characters
	        // log as 4000, 4000 and 1000; a null msg throws here.
	        String m = msg.trim();
	        final int segmentSize = 4000;
	        for (int i = 0; i < m.length(); i += segmentSize) {
	          d(tag, (m.length() <= i + segmentSize ? m.substring(i) : m.substring(i, i + segmentSize)).trim());
	        }
    	}
    }
}
