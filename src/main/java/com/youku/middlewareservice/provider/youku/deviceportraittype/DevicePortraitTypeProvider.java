/*
 * Declares a source for the device portrait type and its text description.
 */
package com.youku.middlewareservice.provider.youku.deviceportraittype;

public interface DevicePortraitTypeProvider {
    /*** 获取设备画像枚举
     */
    DevicePortraitType getType();

    /*** 获取设备画像描述
     */
    String getTypeDesc();
}
