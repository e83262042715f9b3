package com.youku.player.detect.model;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.youku.player.detect.core.NetDetector;

public class DetectFrequencyGuard {

    private static long lastCheckTime = 0;
    private static long errorCount = 0;

    /**
     * Each call counts one error. Allows a detection only when more than the interval has passed
     * since the last allowed one and errorCount has reached the threshold. Defaults are 3 errors
     * and 600000 ms (10 minutes).
     */
    public static boolean isDetectAllowed() {

        int defaultErrorCount = Integer.parseInt("3");
        long defaultTimeInterval = Long.parseLong("600000");

        try{
            String errorCountOrange = OrangeConfig.getInstance().getConfig("play_links_config", "error_count",
                    "3");
            if (!TextUtils.isEmpty(errorCountOrange)){
                defaultErrorCount = Integer.parseInt(errorCountOrange);
            }

            String timeIntervalOrange = OrangeConfig.getInstance().getConfig("play_links_config","time_interval",
                    "600000");
            if (!TextUtils.isEmpty(timeIntervalOrange)){
                defaultTimeInterval = Long.parseLong(timeIntervalOrange);
            }
        }catch (Exception e){
            e.printStackTrace();
            NetDetector.printLog("Detect orange config error");
        }


        long now = System.currentTimeMillis();
        errorCount++;
        NetDetector.printLog("Judge detect defaultTimeInterval:"+ defaultTimeInterval+ " defaultErrorCount:"+ defaultErrorCount);
        NetDetector.printLog("currentTimeInterval:"+ (now - lastCheckTime) + " currentErrorCount:"+ errorCount);
        // A refusal keeps the count. lastCheckTime starts at 0, so the time check passes on the
        // first call.
        if (now - lastCheckTime > defaultTimeInterval) {
            if (errorCount >= defaultErrorCount) {
                // Granting resets both the window start and the count, so the next grant needs a
                // new interval and new errors.
                lastCheckTime = now;
                errorCount = 0;
                return true;
            }
        }
        return false;

    }
}
