/*
 * Throttles resend-only uploads to one per interval, keeping the last allowed time in static
 * memory that resets when the process restarts.
 */
package com.youku.reporter;

import com.taobao.orange.OrangeConfig;

public class UploadRetryPolicy {

    private static long lastUploadTime = 0;
    private static long retryIntervalMs = 60 * 60 * 1000;

    public static boolean shouldUpload() {
        long now = System.currentTimeMillis();

        try {
            // Re-read on every call; on a bad value the previous interval stays.
            String config = OrangeConfig.getInstance().getConfig("motu_reporter_retry_policy", "time_interval",
                    String.valueOf(60 * 60 * 1000));
            retryIntervalMs = Long.valueOf(config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // E.g. with a 1-hour interval the first call passes (lastUploadTime 0), a call 10 minutes
        // later fails, one 61 minutes later passes.
        if (now - lastUploadTime > retryIntervalMs) {
            lastUploadTime = now;
            return true;
        }
        return false;
    }
}
