/*
 * Decides whether this device may scan. It needs API level 21 or higher, and its manufacturer and
 * model must exactly match one entry in a fixed set that a static block fills once.
 */
package com.youku.ribut.demo.scan.device;

import android.os.Build;

import java.util.HashSet;
import java.util.Set;

/**
 * 扫描设备型号白名单
 */
public class DeviceWhitelist {

    private static Set<String> supportedModels = new HashSet<>();

    static {
        supportedModels.add("HUAWEI/CLT-TL01");
        supportedModels.add("HUAWEI/COL-AL10");
        supportedModels.add("Xiaomi/MI 8 SE");
        supportedModels.add("Xiaomi/MIX 2S");
        supportedModels.add("vivo/vivo NEX A");
        supportedModels.add("vivo/vivo Y83");
        supportedModels.add("HUAWEI/KNT-UL10");
    }

    public static boolean isSupportedDevice() {
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT < 21) {
            return false;
        }
        // The key is MANUFACTURER/MODEL, matched case-sensitively, so manufacturer Xiaomi with
        // model MIX 2S gives Xiaomi/MIX 2S and passes.
        String deviceModel = Build.MANUFACTURER + "/" + Build.MODEL;
        return supportedModels.contains(deviceModel);
    }
}
