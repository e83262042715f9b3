/*
 * Reports whether the device API level is Gingerbread or newer.
 */
package com.yc.foundation.util;

import android.os.Build;

public class VersionUtils {

    public static boolean isSdkVersionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
