/*
 * Keeps process-wide static trial state. An orient flag always counts as trying out. A timer trial
 * counts only while the accumulated elapsed time stays at or under the timeout.
 */
package com.youku.phone.freeflow;

import java.util.concurrent.TimeUnit;

public class FreeFlowTryOutStatus {
    private static long timeout = TimeUnit.MINUTES.toMillis(20);
    /**
     * Ten seconds before the timeout: with the default 20 minutes this is 1,200,000 - 10,000 =
     * 1,190,000 ms. setTimeout recomputes it.
     */
    private static long timeoutThreshold = timeout - 10_000;
    private static boolean timerEnabled;
    private static boolean orientEnabled;
    private static long timerElapsed;

    public static boolean isTryingOut() {
        if (orientEnabled) {
            return true;
        }

        if (!timerEnabled) {
            return false;
        }

        // Inclusive bound: with the default timeout, 1,200,000 ms elapsed still counts as trying
        // out, but 1,200,001 does not.
        return getTimerElapsed() <= getTimeout();
    }

    public static TryoutType getTryoutType() {
        if (orientEnabled) {
            return TryoutType.ORIENT;
        }

        if (timerEnabled) {
            return TryoutType.TIMMER;
        }

        return TryoutType.NONE;
    }

    public static void setTimerEnabled(boolean enabled) {
        timerEnabled = enabled;
        if (timerEnabled) {
            // Enabling restarts the count from zero, while disabling keeps the elapsed value.
            timerElapsed = 0;
        }
    }

    public static void setOrientEnabled(boolean oriented) {
        orientEnabled = oriented;
    }

    public static long getTimerElapsed() {
        return timerElapsed;
    }

    public static void addTimerElapsed(long delta) {
        timerElapsed += delta;
    }

    public static long getTimeout() {
        return timeout;
    }

    public static void setTimeout(long timeout) {
        FreeFlowTryOutStatus.timeout = timeout;
        FreeFlowTryOutStatus.timeoutThreshold = timeout - 10_000;
    }

    public static long getTimeoutThreshold() {
        return timeoutThreshold;
    }

    public enum TryoutType {TIMMER, ORIENT, NONE}

}
