package com.alibaba.android.onescheduler.utils;

import android.util.Log;

import com.alibaba.android.onescheduler.ILogger;

/**
 * Writes the scheduler's warnings to the Android log.
 */
public class DefaultLogger implements ILogger {
    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
