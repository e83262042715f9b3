/*
 * Parses decimal text into int or long, returning the default for null or empty text and, after
 * printing the stack trace, for text that does not parse or overflows.
 */
package com.youku.arch.util;

import android.text.TextUtils;

public class NumberParser {
    public static int parseInt(String str, int defValue) {
        try {
            return TextUtils.isEmpty(str) ? defValue : Integer.parseInt(str);
        } catch (Throwable th) {
            th.printStackTrace();
            return defValue;
        }
    }

    /**
     * Uses 0 as default, so "0" and "abc" both give 0.
     */
    public static long parseLong(String str) {
        return parseLongOrDefault(str, 0);
    }

    public static long parseLongOrDefault(String str, long defValue) {
        try {
            return TextUtils.isEmpty(str) ? defValue : Long.parseLong(str);
        } catch (Throwable th) {
            th.printStackTrace();
            return defValue;
        }
    }
}
