package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.content.Context;

/**
 * String helpers of the share lib, on top of {@link StrUtil}.
 */
public class StringUtils2 extends StrUtil {
    /** Ends a line of text made for reading. */
    public static final String SEPARATOR = "\n";

    /** Holds at least one character that is not white space. */
    public static boolean hasText(String s) {
        return null != s && s.trim().length() > 0;
    }

    public static boolean isIPv4Address(String ip) {
        return isIpv4(ip);
    }

    /** Equal strings, two nulls counting as equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The decimal value of the trimmed string, or defVal where it holds none. */
    public static int parseInt(String s, int defVal) {
        if (!hasText(s)) {
            return defVal;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

    public static int toInt(String s, int defVal) {
        return parseInt(s, defVal);
    }

    public static String loadAssetText(Context context, String relativePath) {
        return readAsset(context, relativePath);
    }

    public static String loadFileText(Context context, String fileFullPath) {
        return readFile(context, fileFullPath);
    }
}
