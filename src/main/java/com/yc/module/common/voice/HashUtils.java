/*
 * Null-tolerant equality and multi-field hashing helpers for implementing value equality.
 */
package com.yc.module.common.voice;

import java.util.Arrays;

public class HashUtils {
    public static boolean equals(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    public static int hash(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
