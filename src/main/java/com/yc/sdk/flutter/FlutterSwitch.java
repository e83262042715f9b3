/*
 * Global flag read by FlutterDrawables; it defaults to false.
 */
package com.yc.sdk.flutter;

public class FlutterSwitch {
    public static boolean enabled;
}
