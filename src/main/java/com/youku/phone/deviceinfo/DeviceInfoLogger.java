/*
 * Static switches read by the device info providers: disabled makes getters return empty, isOpen
 * allows cached values, and debugEnabled logs calls with stack traces.
 */
package com.youku.phone.deviceinfo;

import android.util.Log;

public class DeviceInfoLogger {

    private static boolean disabled = false;

    public static boolean debugEnabled = false;

    public static boolean isOpen = true;

    public static boolean isDisabled() {
        return disabled;
    }

    public static void logCall(final String string) {
        if (debugEnabled) {
            Log.e("DeviceInfoSDK", string, new Throwable());
        }
    }

}
