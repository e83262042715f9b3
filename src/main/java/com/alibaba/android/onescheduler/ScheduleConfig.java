/*
 * Immutable timing settings built only through the nested Builder, which copies its fields into
 * the config once at build().
 */
package com.alibaba.android.onescheduler;

import androidx.annotation.NonNull;

public class ScheduleConfig {
    private int retryInterval;
    private int interval;
    private int idleTimeout;
    private int longTimeout;
    private int pollInterval;
    private boolean dynamicEnabled;

    public int getRetryInterval() {
        return retryInterval;
    }

    public int getInterval() {
        return interval;
    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    public int getLongTimeout() {
        return longTimeout;
    }

    /**
     * Package-private, so instances outside this package come only from Builder.build().
     */
    ScheduleConfig(@NonNull Builder builder) {
        retryInterval = builder.retryInterval;
        interval = builder.interval;
        longTimeout = builder.longTimeout;
        idleTimeout = builder.idleTimeout;
        pollInterval = builder.pollInterval;
        dynamicEnabled = builder.dynamicEnabled;
    }

    /**
     * The builder has no setters, so every built config carries these values: 500, 2000, 180000 (3
     * minutes as ms), 300000 (5 minutes as ms) and 2000.
     */
    public static class Builder {
        private int retryInterval = 500;
        private int interval = 2 * 1000;
        private int idleTimeout = 60 * 3 * 1000;
        private int longTimeout = 5 * 60 * 1000;
        private int pollInterval = 2 * 1000;
        private boolean dynamicEnabled = true;

        @NonNull
        public ScheduleConfig build() {
            return new ScheduleConfig(this);
        }
    }
}
