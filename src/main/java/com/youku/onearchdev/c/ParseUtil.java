/*
 * Parses int or long strings and returns the caller's default for null, empty, non-numeric or
 * out-of-range input. For example, "12a" and "99999999999" passed as an int both give defValue.
 */
package com.youku.onearchdev.c;

import android.text.TextUtils;

public class ParseUtil {

    public static int parseIntOrDefault(String intStr, int defValue) {
        if (TextUtils.isEmpty(intStr)) {
            return defValue;
        }
        try {
            return Integer.parseInt(intStr);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long parseLongOrDefault(String longStr, long defValue) {
        if (TextUtils.isEmpty(longStr)) {
            return defValue;
        }
        try {
            return Long.parseLong(longStr);
        } catch (Exception e) {
            return defValue;
        }
    }


}
