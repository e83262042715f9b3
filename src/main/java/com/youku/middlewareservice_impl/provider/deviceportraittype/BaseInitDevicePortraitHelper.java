/*
 * Contract for a helper that determines the device's portrait type.
 */
package com.youku.middlewareservice_impl.provider.deviceportraittype;

import com.youku.middlewareservice.provider.youku.deviceportraittype.DevicePortraitType;

public interface BaseInitDevicePortraitHelper {
    DevicePortraitType initDeviceType();
}
