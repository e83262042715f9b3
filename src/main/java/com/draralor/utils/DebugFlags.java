package com.draralor.utils;

/** Whether the app runs with debug behaviour; switched on with the test environments. */
public class DebugFlags {
    public static boolean DEBUG = false;
}
