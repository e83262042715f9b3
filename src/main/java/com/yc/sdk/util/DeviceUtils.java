package com.yc.sdk.util;

import com.yc.foundation.util.DeviceUtil;

public class DeviceUtils {
    /**
     * A pad is a device with a large or extra large screen.
     */
    public static boolean isPad() {
        return DeviceUtil.isTablet();
    }
}
