/*
 * Maps Build.MANUFACTURER to one of five MANUFACTURE constants, each holding a lowercase name. Any
 * value not listed falls back to MANUFACTURE_UNKNOWN.
 */
package com.youku.playerservice;

import android.os.Build;

import java.util.Locale;

/**
 * 系统类
 *
 */

public class RomUtil {
    /**
     * The name string of each constant matches the lowercase text used in the switch below.
     */
    public enum MANUFACTURE {
        MANUFACTURE_UNKNOWN("unknown"),
        MANUFACTURE_VIVO("vivo"),
        MANUFACTURE_OPPO("oppo"),
        MANUFACTURE_XIAOMI("xiaomi"),
        MANUFACTURE_HUAWEI("huawei");

        private final String mName;

        MANUFACTURE(String name) {
            mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public static MANUFACTURE getManufacture() {
        String manufacturer = Build.MANUFACTURER;
        // A null or empty manufacturer maps to unknown without reaching the switch.
        if (manufacturer == null || manufacturer.length() <= 0) {
            return MANUFACTURE.MANUFACTURE_UNKNOWN;
        }
        // Lowercasing with Locale.ROOT makes the match case-insensitive and independent of the
        // device language. For example, "Xiaomi" becomes "xiaomi" and maps to MANUFACTURE_XIAOMI.
        switch (manufacturer.toLowerCase(Locale.ROOT)) {
            case "vivo":
                return MANUFACTURE.MANUFACTURE_VIVO;
            case "oppo":
                return MANUFACTURE.MANUFACTURE_OPPO;
            case "xiaomi":
                return MANUFACTURE.MANUFACTURE_XIAOMI;
            case "huawei":
                return MANUFACTURE.MANUFACTURE_HUAWEI;
            // Other makers, such as "samsung", return MANUFACTURE_UNKNOWN.
            default:
                return MANUFACTURE.MANUFACTURE_UNKNOWN;
        }
    }
}
