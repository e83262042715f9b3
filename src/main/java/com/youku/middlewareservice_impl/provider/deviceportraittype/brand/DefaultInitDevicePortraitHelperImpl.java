/*
 * Device-type helper that performs no checks or settings lookups and always reports the device
 * portrait type as NORMAL.
 */
package com.youku.middlewareservice_impl.provider.deviceportraittype.brand;

import com.youku.middlewareservice.provider.youku.deviceportraittype.DevicePortraitType;
import com.youku.middlewareservice_impl.provider.deviceportraittype.BaseInitDevicePortraitHelper;

public class DefaultInitDevicePortraitHelperImpl implements BaseInitDevicePortraitHelper {

    @Override
    public DevicePortraitType initDeviceType() {
        return DevicePortraitType.NORMAL;
    }
}
