/*
 * Small value checks: whether a string parses as a long, where null gives false, and a Boolean
 * unboxed with null as false.
 */
package com.yc.foundation.util;

public class ValueUtils {
    public static boolean isLong(String s) {
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean unboxOrFalse(Boolean aBoolean) {
        return aBoolean != null ? aBoolean : false;
    }
}
