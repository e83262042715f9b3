package com.yc.module.simplebase;

/**
 * Switches for debugging the home screen. All are off in a normal build.
 */
public class DebugConfig {
    /** Shows a tip when the app's init steps finish. */
    public static boolean showInitTips = false;
    /** Shows the result of the home page's UPS preload (debuggable builds only). */
    public static boolean showUpsPreloadResult = false;
    /** Opens the guide on every start, even when it was already shown. */
    public static boolean alwaysShowGuide = false;
}
