/*
 * Provides static helpers that check and request permissions against one application Context. init
 * sets that context. If init was never called, the context is taken from PrivacyManager's
 * application on the first check or request. Checks return a code per permission, which allGranted
 * folds into one boolean. requestPermissions hands the work to a new PermissionRequest with no
 * rationale.
 */
package com.youku.privacymanager.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.PermissionChecker;

import com.youku.privacymanager.api.PrivacyManager;

public class PermissionManager {
    private static Context mContext;

    public static void init(Context context, String appName) {
        // Stores the application context rather than the passed one, so no activity is held in
        // this static field.
        mContext = context.getApplicationContext();
        PermissionRationale.setAppName(appName);
    }

    public static int checkSelfPermission(String permission) {
        if (mContext == null) {
            mContext = PrivacyManager.getInstance().getApplication();
        }

        // Before API 23, PermissionChecker answers directly for every name, including the two
        // settings-based ones.
        if (Build.VERSION.SDK_INT < 23) {
            return PermissionChecker.checkSelfPermission(mContext, permission);
        }

        int result = 0;
        // checkSelfPermission does not report the overlay and write-settings rights, so the
        // Settings booleans map to 0 for allowed and -1 for not.
        if (PermissionConstant.SYSTEM_ALERT_WINDOW.equals(permission)) {
            result = Settings.canDrawOverlays(mContext) ? 0 : -1;
        } else if (PermissionConstant.WRITE_SETTINGS.equals(permission)) {
            result = Settings.System.canWrite(mContext) ? 0 : -1;
        } else {
            result = mContext.checkSelfPermission(permission);
        }

        return result;
    }

    /**
     * Null input returns null, and allGranted treats null as all granted. An empty array likewise
     * leads to true.
     */
    public static int[] checkSelfPermissions(String[] permissions) {
        if (permissions == null) {
            return null;
        }

        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = checkSelfPermission(permissions[i]);
        }

        return results;
    }

    /**
     * Returns true for null or empty input. For {0, -1}, it returns false at the second entry.
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PermissionConstant.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean allPermissionsGranted(String ... permissions) {
        return allGranted(checkSelfPermissions(permissions));
    }

    public static void requestPermissions(final String[] permissions,
                                          final IPermissionRequestListener listener) {
        requestPermissionsInternal(permissions, null, listener);
    }

    private static void requestPermissionsInternal(String[] permissions,
                                                   String rationale,
                                                   IPermissionRequestListener listener) {
        if (mContext == null) {
            mContext = PrivacyManager.getInstance().getApplication();
        }

        // run() is called at once on the caller's thread, and this class keeps no reference to the
        // request.
        new PermissionRequest(
                mContext,
                permissions,
                rationale,
                listener
        ).run();
    }
}
