/*
 * Provides two stopwatches in which -1 marks the stopped state. Stopwatch times with
 * System.nanoTime. CoarseStopwatch takes a wall-clock start in milliseconds from the caller and
 * reports the whole minutes or days elapsed since then.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import java.util.concurrent.TimeUnit;

public class Timers {
    public static class Stopwatch {
        private long startNanos = -1;

        public void start() {
            startNanos = System.nanoTime();
        }

        public void stop() {
            startNanos = -1;
        }

        public boolean isStarted() {
            return startNanos >= 0;
        }

        public long getElapsedMillis() {
            Preconditions.check(isStarted());
            // The conversion truncates: 1.9 ms elapsed reports 1.
            return TimeUnit.MILLISECONDS.convert(System.nanoTime() - startNanos, TimeUnit.NANOSECONDS);
        }
    }

    public static class CoarseStopwatch {
        private long startMillis = -1;

        public void start(long startMillis) {
            // The start must be a positive epoch time, which keeps -1 free to mean stopped.
            Preconditions.check(startMillis > 0);
            this.startMillis = startMillis;
        }

        public void stop() {
            startMillis = -1;
        }

        public boolean isStarted() {
            return startMillis >= 0;
        }

        public long getElapsedMinutes() {
            Preconditions.check(isStarted());
            // Uses the wall clock, so a change to the device time shifts the result. 59 minutes 59
            // seconds reports 59.
            return TimeUnit.MINUTES.convert(System.currentTimeMillis() - startMillis, TimeUnit.MILLISECONDS);
        }

        public long getElapsedDays() {
            Preconditions.check(isStarted());
            return TimeUnit.DAYS.convert(System.currentTimeMillis() - startMillis, TimeUnit.MILLISECONDS);
        }
    }
}
