package com.youku.core.prefs;

public class StringUtils2 {
    /**
     * Check whether the parameter is empty. Return true if null or length equals 0.
     *
     * @param str The string will be checked.
     */
    public static boolean isEmpty(String str) {
        // Whitespace is not trimmed, so " " counts as non-empty.
        return (str == null || str.isEmpty());
    }
}
