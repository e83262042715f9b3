/*
 * Works out the device maker from Build.MANUFACTURER and maps it to one of four known makers or to
 * MANUFACTURE_UNKNOWN. The whole string must match, ignoring case, so a maker reported under any
 * other name falls into the unknown value. When $ipChange is set and supports the method's key, it
 * takes over the call.
 */
package com.youku.playerservice.axp.utils;

import android.os.Build;

import java.util.Locale;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RomUtil {

    private static transient IpChange $ipChange;

    // 已知 手机厂商类型
    public enum MANUFACTURE {
        /**
         * Each constant holds a lowercase maker string that is the same as its case in
         * detectManufacture; the unknown constant's string is not one of those cases.
         */
        MANUFACTURE_UNKNOWN("unknown"),
        MANUFACTURE_VIVO("vivo"),
        MANUFACTURE_OPPO("oppo"),
        MANUFACTURE_XIAOMI("xiaomi"),
        MANUFACTURE_HUAWEI("huawei");
        private final String mName;

        MANUFACTURE(String name) {
            this.mName = name;
        }

        public String getName() {
            return mName;
        }
    }

    public static MANUFACTURE detectManufacture() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "21100")) {
            return (MANUFACTURE) change.ipc$dispatch("21100", new Object[0]);
        }
        // A null or empty value returns MANUFACTURE_UNKNOWN before any comparison.
        String manufacture = Build.MANUFACTURER;
        if (manufacture == null) {
            return MANUFACTURE.MANUFACTURE_UNKNOWN;
        } else if (!(manufacture.length() > 0)) {
            return MANUFACTURE.MANUFACTURE_UNKNOWN;
        }
        // Locale.ROOT keeps lowercasing the same whatever the device language is; under a Turkish
        // locale, for example, 'I' would otherwise become a dotless i and fail to match.
        String m = manufacture.toLowerCase(Locale.ROOT);
        // c carries the matched case into the if chain below: 0 vivo, 1 oppo, 2 xiaomi, 3 huawei,
        // and -1 when nothing matches. Example: "Xiaomi" lowercases to "xiaomi", c becomes 2, and
        // MANUFACTURE_XIAOMI is returned.
        int c = -1;
        switch (m) {
            case "huawei":
                c = 3;
                break;
            case "xiaomi":
                c = 2;
                break;
            case "oppo":
                c = 1;
                break;
            case "vivo":
                c = 0;
                break;
            default:
                break;
        }
        if (c == 0) {
            return MANUFACTURE.MANUFACTURE_VIVO;
        }
        if (c == 1) {
            return MANUFACTURE.MANUFACTURE_OPPO;
        }
        if (c == 2) {
            return MANUFACTURE.MANUFACTURE_XIAOMI;
        }
        // Here c is either 3 or the no-match -1, and only 3 gives Huawei.
        return c != 3 ? MANUFACTURE.MANUFACTURE_UNKNOWN : MANUFACTURE.MANUFACTURE_HUAWEI;
    }
}
