/*
 * Builds a fixed JSON text tagging the device channel with the build's brand name, and the brand
 * lookup falls back to an empty string if reading it throws.
 */
package com.youku.ribut.channel.device;

import android.os.Build;

/**
 * 设备厂商基础类
 */
public class DeviceInfo2 {
    public static String buildMessage() {
        return "{\n" +
                "  \"channel\":" + "\"device\"" + ",\n" +
                "  \"message\":{\n" +
                "    \"device\":" + "\"" + getDeviceName() + "\"\n" +
                "  }\n" +
                "}";
    }

    public static String getDeviceName() {
        try {
            return Build.BRAND;
        } catch (Exception e) {
        }
        return "";
    }
}
