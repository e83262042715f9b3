/*
 * Collects launch-ad milestones in one process-wide BootMonitorInfo singleton: ad status, type,
 * creative and close type are set as they become known, layout and dismiss times are stamped with
 * the uptime clock, and the dismiss step logs them together.
 */
package com.youku.phone.boot.task;

import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.youku.phone.boot.BootMonitor;

/** Records the milestones of a launch: the process start and how the launch ad went. */
public class BootMonitorTask {
    private static final String TAG = "BootMonitorTask";

    public enum LaunchAdStatus {
        NONE_AD, IMG_AD, VIDEO_AD, REALTIME_AD, PRELOAD_AD
    }

    public enum AdDismissType {
        USER, TIMEOUT
    }

    public static class BootMonitorInfo {
        private static final BootMonitorInfo INSTANCE = new BootMonitorInfo();

        /** Process start in uptime ms (the clock of BootMonitor); 0 when unknown. */
        private final long processStart;
        private LaunchAdStatus launchAdStatus = LaunchAdStatus.NONE_AD;
        private LaunchAdStatus launchAdType;
        private String launchAdCreative;
        private AdDismissType adCloseType;
        private long adDialogLayout;
        private long adDialogDismiss;
        private boolean timeoutAndNoneAd;

        private BootMonitorInfo() {
            // Process.getStartUptimeMillis exists from Android N; older devices keep 0.
            processStart = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Process.getStartUptimeMillis() : 0;
        }

        public static BootMonitorInfo getInstance() {
            return INSTANCE;
        }

        public long getProcessStart() {
            return processStart;
        }

        public void setLaunchAdStatus(LaunchAdStatus status) {
            launchAdStatus = status;
        }

        public void setLaunchAdType(LaunchAdStatus type) {
            launchAdType = type;
        }

        public void setLaunchAdCreative(String creative) {
            launchAdCreative = creative;
        }

        public void setAdCloseType(AdDismissType type) {
            adCloseType = type;
        }

        public void onAdDialogLayout() {
            // Only the first layout is stamped, so a later relayout does not shorten the shown
            // time.
            if (adDialogLayout == 0) {
                adDialogLayout = BootMonitor.getCurTimeStamp();
            }
        }

        public void onAdDialogDismiss() {
            adDialogDismiss = BootMonitor.getCurTimeStamp();
            // Shown time is dismiss minus layout, e.g. layout at 5000 and dismiss at 8200 log
            // 3200ms; a dismiss without a recorded layout logs 0.
            Log.d(TAG, "launch ad " + launchAdStatus + "/" + launchAdType + " " + launchAdCreative
                    + " shown " + (adDialogLayout > 0 ? adDialogDismiss - adDialogLayout : 0) + "ms, closed by " + adCloseType);
        }

        public void onTimeoutAndNoneAd() {
            timeoutAndNoneAd = true;
            // A timeout without an ad overrides any status set before.
            launchAdStatus = LaunchAdStatus.NONE_AD;
        }
    }
}
