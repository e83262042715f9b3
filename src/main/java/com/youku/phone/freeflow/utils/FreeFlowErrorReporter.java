package com.youku.phone.freeflow.utils;

import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Reports free-flow errors: each is logged and counted as a failure of the "freeflow" module's
 * "error" point in AppMonitor.
 */
public class FreeFlowErrorReporter {
    private static final String TAG = "FreeFlow.Error";
    private static final String MODULE = "freeflow";
    private static final String POINT = "error";

    public static void reportThrowable(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        Log.e(TAG, "free flow error", throwable);
        AppMonitor.Alarm.commitFail(MODULE, POINT, throwable.getClass().getSimpleName(), String.valueOf(throwable.getMessage()));
    }

    public static void report(Throwable throwable) {
        reportThrowable(throwable);
    }

    public static void reportError(String errorCode, String errorMsg) {
        Log.e(TAG, errorCode + ": " + errorMsg);
        AppMonitor.Alarm.commitFail(MODULE, POINT, errorCode, errorMsg);
    }
}
