package com.youku.vpm.params;

/**
 * Calls can stay in place; the message is dropped and nothing is printed.
 */
public class DebugLog {

    // Debug logging is disabled in this build.
    public static void debug(String TAG, String msg) {
    }
}
