package com.youku.middlewareservice.provider.info;

/**
 * Device queries, from {@link DeviceInfoProvider}.
 */
public class DeviceUtil {

    public static boolean isPad() {
        return DeviceInfoProvider.isPad();
    }
}
