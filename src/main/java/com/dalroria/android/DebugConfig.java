package com.dalroria.android;

/**
 * Switches for debugging the app's own screens. All are off in a normal build.
 */
public class DebugConfig {
    /** Turns on the debug-only code paths of the parent pages. */
    public static boolean DEBUG = false;
    /** The splash inflates its layout and waits for a tap on it before going on. */
    public static boolean showDebugSplash = false;
    /** The splash opens the guide at once instead of the home screen. */
    public static boolean showGuide = false;
}
