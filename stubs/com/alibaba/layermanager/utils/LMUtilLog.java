// Stand-in for the popup layer manager SDK (outside code, not served by any registry).
package com.alibaba.layermanager.utils;

import android.util.Log;

public class LMUtilLog {
    public static void debugLog(Class<?> source, String message) {
        Log.d(source.getSimpleName(), message);
    }
}
