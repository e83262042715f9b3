/*
 * Converts strings and boxed values to numbers, returning the caller's default when the input is
 * empty, malformed or of another type; parse errors are printed, not thrown.
 */
package com.youku.toolkit.util;

import android.text.TextUtils;

public class ParseUtils {

    public static int toInt(Object obj, int val) {
        try {
            // Strings go through parseInt and its digits-only rule; an Integer is unboxed, and
            // anything else, including null, keeps the default.
            if (obj instanceof String) {
                val = parseInt(String.valueOf(obj), val);
            } else if (obj instanceof Integer) {
                val = (Integer) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public static int parseInt(String str, int val) {
        try {
            // isDigitsOnly rejects a sign or decimal point, so "-5" and "3.0" give the default, as
            // do digit strings too large for an int.
            if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
                val = Integer.parseInt(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return val;
    }

    public static long parseLong(String str, long val) {
        try {
            if (!TextUtils.isEmpty(str)) {
                val = Long.parseLong(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return val;
    }

    public static double parseDouble(String str, double val) {
        try {
            if (!TextUtils.isEmpty(str)) {
                val = Double.parseDouble(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return val;
    }
}
