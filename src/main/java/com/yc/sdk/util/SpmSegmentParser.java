/*
 * Pulls segments out of dot-separated spm strings. Each method returns null when the input is
 * empty, null or has too few segments.
 */
package com.yc.sdk.util;

import android.text.TextUtils;

public class SpmSegmentParser {

    public static String getFirstTwoSegments(String spm) {
        if (!TextUtils.isEmpty(spm)) {
            // split drops trailing empty strings, so "a." yields a single segment and returns
            // null. "a.b.c" gives "a.b".
            String[] split = spm.split("\\.");
            if (split.length >= 2) {
                return split[0] + "." + split[1];
            }
        }
        return null;
    }

    public static String getSecondSegmentStrict(String spm) {
        if (spm == null) {
            return null;
        }
        String[] segments = spm.split("\\.");
        // Exactly two segments are needed: "a.b" gives "b", and "a.b.c" gives null. An empty
        // string splits into one segment, so it also gives null.
        if (segments.length == 2) {
            return segments[1];
        }
        return null;
    }

    public static String getSecondSegment(String spm) {
        if (!TextUtils.isEmpty(spm)) {
            String[] split = spm.split("\\.");
            // Unlike the strict version, extra segments are accepted: "a.b.c" gives "b".
            if (split.length >= 2) {
                return split[1];
            }
        }
        return null;
    }
}
