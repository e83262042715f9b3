/*
 * Holds one global, mutable English-mode flag that starts as false.
 */
package com.yc.sdk.util;

public class EnglishModeState {
    public static boolean englishModeEnabled = false;
}
