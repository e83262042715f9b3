// Stand-in for the privacy SDK's permission-check strategies (outside code, not served by any registry): one checker that asks the system.
package com.alibaba.wireless.aliprivacy.checker;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.PrivacyLog;

public class PermissionCheckerManager {
    private static final PermissionCheckerManager INSTANCE = new PermissionCheckerManager();
    private static String checkConfig;

    private final Checker checker = new Checker();

    public static PermissionCheckerManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the remote config of the check strategies; the one checker here needs none. */
    public static void onConfigUpdate(String config) {
        checkConfig = config;
        PrivacyLog.logDebug("PermissionCheckerManager", "check config: " + config);
    }

    public Checker getChecker(String permission) {
        return checker;
    }

    /** Granted, else denied when the system would show a rationale, else first time or never again. */
    public static class Checker {
        public AuthStatus checkPermission(Activity activity, String permission) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                return AuthStatus.GRANTED;
            }
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    ? AuthStatus.DENIED : AuthStatus.FIRST_TIME_OR_NEVER_AGAIN;
        }
    }
}
