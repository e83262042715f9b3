/*
 * Parses numbers leniently, returning a caller-supplied default instead of throwing on bad, empty
 * or out-of-range input.
 */
package com.youku.playerservice.axp.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NumberParser {
    private static transient IpChange $ipChange;

    public static int toIntOrDefault(Object value, int def) {
        if (AndroidInstantRuntime.support(NumberParser.$ipChange, "20899")) {
            return ((Integer) NumberParser.$ipChange.ipc$dispatch("20899",
                    new Object[]{value, def})).intValue();
        }

        try {
            // Strings go through parseInt and Integer values are unboxed. Any other type,
            // including Long and null, falls through to def.
            if (value instanceof String) {
                return parseInt(String.valueOf(value), def);
            } else if (value instanceof Integer) {
                return (int) value;
            }
        } catch (Exception e) {
        }

        return def;
    }

    public static int parseInt(String input, int def) {
        if (AndroidInstantRuntime.support(NumberParser.$ipChange, "20905")) {
            return ((Integer) NumberParser.$ipChange.ipc$dispatch("20905",
                    new Object[]{input, def})).intValue();
        }

        try {
            // isDigitsOnly rejects signs, so "-5" returns def. "99999999999" passes the check but
            // overflows int, and the NumberFormatException also yields def.
            if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input)) {
                return Integer.parseInt(input);
            }
        } catch (Exception e) {
        }

        return def;
    }

    public static long parseLongOrDefault(String input, long def) {
        if (AndroidInstantRuntime.support(NumberParser.$ipChange, "20910")) {
            return ((Long) NumberParser.$ipChange.ipc$dispatch("20910",
                    new Object[]{input, def})).longValue();
        }

        try {
            // Unlike parseInt, no digit check is done first, so "-5" parses to -5. " 5" or a value
            // beyond the long range throws and returns def.
            if (!TextUtils.isEmpty(input)) {
                return Long.parseLong(input);
            }
        } catch (Exception e) {
        }

        return def;
    }
}
