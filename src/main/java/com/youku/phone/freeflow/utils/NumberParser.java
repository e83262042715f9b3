/*
 * Parses strings to numbers or booleans and returns a fallback instead of throwing.
 */
package com.youku.phone.freeflow.utils;

public final class NumberParser {

    /**
     * Unparseable, null or blank input gives 0. Integer.valueOf does not trim, so " 5" also gives
     * 0.
     */
    public static final int parseIndex(String index) {
        return parseIntOrDefault(index, 0);
    }

    public static final int parseIntOrDefault(String intStr, int dfInteger) {
        try {
            return Integer.valueOf(intStr);
        } catch (Throwable e) {
        }

        return dfInteger;
    }

    public static final double parseDouble(String doubleStr) {
        return parseDoubleOrDefault(doubleStr, 0);
    }

    public static final double parseDoubleOrDefault(String doubleStr, double dfDouble) {
        try {
            // Unlike the int parser, Double.valueOf trims whitespace and accepts forms like "1e3",
            // giving 1000.0.
            return Double.valueOf(doubleStr);
        } catch (Throwable e) {
        }

        return dfDouble;
    }


    public static long parseLongOrDefault(String longStr, long dfLong) {
        try {
            return Long.valueOf(longStr);
        } catch (Throwable e) {
        }

        return dfLong;
    }

    public static boolean parseBoolean(String booleanStr) {
        try {
            // Boolean.valueOf does not throw; it returns true only for "true" in any case, and
            // false otherwise, including null.
            return Boolean.valueOf(booleanStr);
        } catch (Throwable e) {
        }

        return false;
    }
}
