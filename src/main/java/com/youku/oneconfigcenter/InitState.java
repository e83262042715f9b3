/*
 * Process-wide flag that stays false until some caller sets it to mark initialization as complete.
 */
package com.youku.oneconfigcenter;

public class InitState {
    public static boolean initialized = false;
}
