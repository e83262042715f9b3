package com.youku.middlewareservice.provider.info;

/**
 * Device queries, from {@link DeviceInfoProvider}.
 */
public class YKDeviceInfo {

    public static boolean isPad() {
        return DeviceInfoProvider.isPad();
    }
}
