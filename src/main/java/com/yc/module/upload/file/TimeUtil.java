/*
 * Converts seconds to whole hours, truncating, with 0 for non-positive input; for example, 7199
 * gives 1.
 */
package com.yc.module.upload.file;

public class TimeUtil {
    public static long toHours(final long seconds) {
        if (seconds <= 0) {
            return 0;
        }
        return seconds / 3600;
    }
}
