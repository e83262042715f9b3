/*
 * Writes info and error logs through android.util.Log only in debug builds, returning Log's result
 * there and 0 otherwise.
 */
package com.alibaba.verificationsdk.utils;

import android.util.Log;

import com.alibaba.verificationsdk.BuildConfig;

public class DebugLog {

    public static int info(String tag, String msg) {
        return BuildConfig.DEBUG ? Log.i(tag, msg): 0;
    }


    public static int error(String tag, String msg) {
        return BuildConfig.DEBUG ? Log.e(tag, msg) : 0;
    }
}
