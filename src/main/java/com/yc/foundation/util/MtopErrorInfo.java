package com.yc.foundation.util;

/**
 * Network state used to tell a request error caused by a missing connection.
 */
public class MtopErrorInfo {
    public static boolean hasInternet() {
        return DeviceUtil.hasInternet();
    }
}
