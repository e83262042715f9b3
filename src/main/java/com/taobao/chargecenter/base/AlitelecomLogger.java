package com.taobao.chargecenter.base;

import android.util.Log;

/** Logging of the free-data-flow SDK. */
public class AlitelecomLogger {
    private static final String TAG = "Alitelecom";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
